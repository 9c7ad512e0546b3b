/*
 * Shows the favorite live channels in a dialog where the user selects rows and moves them to the
 * top, up one, down one or to the bottom, then saves the order. onCreateView queries the channels
 * once into the channels list and gives the adapter their names. Each move button reorders
 * channels in place, rebuilds the adapter's names from it, scrolls toward the moved rows and
 * clears the selection. OK hands the final name order to an asynchronous Realm transaction, and
 * Cancel dismisses without saving.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import actions.ItemActionHandler;
import adapters.MultiChoiceAdapter;
import com.eldevan.online.R;
import com.eldevan.online.base.CategoryType;
import com.eldevan.online.base.FavoritesTransaction;
import com.eldevan.online.base.helper.ApiHelper;
import com.eldevan.online.base.helper.AppHelper;
import com.eldevan.online.models.CategoryModel;
import com.eldevan.online.models.EPGChannel;
import com.eldevan.online.models.WordModels;
import listeners.SortListener;

import java.util.ArrayList;
import java.util.Collections;

public class CategorySortFragment extends DialogFragment implements View.OnClickListener
{
    /**
     * Replaced in onCreateView by ApiHelper's word set, which supplies every label and the text of
     * the empty-list toast.
     */
    public WordModels strings = new WordModels();

    /**
     * Shows names rebuilt from channels; its selectedPositions list is the selection that each
     * move button reads, sorts in place and clears.
     */
    public MultiChoiceAdapter adapter;

    /**
     * Built in onCreateView from context; its playlist-mode and live-order settings shape the
     * channel query.
     */
    public AppHelper dataHelper;

    public int sortMode;

    public Button okButton,cancelButton;

    public SortListener listener;

    /**
     * Working copy of the query results in display order. Every move reorders this list, and OK
     * saves the names in this order. Adapter positions index into it because the adapter always
     * gets names rebuilt from it.
     */
    public ArrayList<EPGChannel> channels;

    public LinearLayout actionButtons;

    public TextView headerText;

    /**
     * Read by onCreateView for the helper and the word lookup; nothing in this class assigns it.
     */
    public Context context;

    public ImageView moveTopButton,moveUpButton,moveDownButton,moveBottomButton;

    public RecyclerView recyclerView;



    /**
     * Maps channels to names one to one and in the same order, so adapter position i names
     * channels.get(i); an empty list gives an empty list.
     */
    public static ArrayList<String> channelNames(ArrayList<EPGChannel> channels) {
        ArrayList<String> names = new ArrayList<>();
        for (EPGChannel c : channels) names.add(c.getName());
        return names;
    }

    /**
     * Routes each button by view id. Every move branch does nothing when no row is selected. Each
     * move ends by pushing fresh names to the adapter, scrolling, posting a follow-up scroll task
     * to the RecyclerView and clearing the selection.
     */
    @Override
    public final void onClick(View view) {
        int index;
        int position;
        if (view.getId() == R.id.btn_ok) {
            // The transaction receives this order, not positions.
            final ArrayList<String> orderedNames = channelNames(channels);
            // The success and the error argument each get a TransactionCallback bound to this
            // fragment, so both outcomes are handled by the same class.
            AppHelper.getInstance(requireContext()).realm.executeTransactionAsync(new FavoritesTransaction(1, orderedNames),

                    new TransactionCallback(this),
                    new TransactionCallback(this));

        } else if (view.getId() == R.id.btn_cancel) {
            dismiss();
        } else if (view.getId() == R.id.btn_move_top) {
            // Sorting the adapter's own list in place makes channelsToMove keep the rows'
            // top-to-bottom order.
            ArrayList<Integer> selectedItems = adapter.selectedPositions;
            if (selectedItems != null && !selectedItems.isEmpty()) {
                Collections.sort(selectedItems);
                ArrayList<EPGChannel> channelsToMove = new ArrayList();
                for (Integer selectedPosition : selectedItems) {
                    channelsToMove.add(channels.get(selectedPosition));
                }
                position = 0;
                // Rows are removed by object and then inserted as one block at 0, so their
                // relative order is kept. Example: [A,B,C,D] with {1,3} selected gives
                // channelsToMove [B,D], leaves [A,C] and ends as [B,D,A,C].
                for (index = selectedItems.size() - 1; index >= 0; index--) {
                    this.channels.remove(channelsToMove.get(index));
                }
                channels.addAll(position, channelsToMove);
                this.adapter.setItems(channelNames(this.channels));

                this.recyclerView.scrollToPosition(position);

                // The posted task runs later on the UI thread, after the immediate scroll; it gets
                // 0 here and 1 in the bottom move.
                this.recyclerView.post(new ScrollToEdgeTask(this, position));
                this.adapter.clearSelection();
            }
        } else if (view.getId() == R.id.btn_move_up) {
            ArrayList<Integer> selectedItems = adapter.selectedPositions;
            if (selectedItems != null && !selectedItems.isEmpty()) {
                // Ascending order swaps each selected item with the one above it, lowest first.
                // Example: [A,B,C] with {2} selected becomes [A,C,B]. Selected items already at
                // the top (the kth lowest selected at position k) stay.
                Collections.sort(selectedItems);
                for (Integer selectedPosition : selectedItems) {
                    index = selectedPosition;
                    // indexOf autoboxes index and looks it up as a value, giving its rank among
                    // the selected rows. Example: in [A,B,C,D] with {0,1,3}, ranks 0 and 1 match
                    // their positions and stay, while 3 has rank 2, swaps with 2 and the list
                    // becomes [A,B,D,C].
                    if (selectedItems.indexOf(index) != index) {
                        Collections.swap(this.channels, index, index - 1);
                    }
                }
                this.adapter.setItems(channelNames(this.channels));
                // If the lowest selected row moved, it now sits one above its old position, so the
                // view scrolls there; with {2} selected the target is 1. A selection starting at 0
                // scrolls to the top.
                if (selectedItems.get(0) > 0) {

                    position = selectedItems.get(0) - 1;

                    this.recyclerView.scrollToPosition(position);

                    this.recyclerView.post(new ScrollToIndexTask(this, position, 0));
                    this.adapter.clearSelection();
                } else {
                    this.recyclerView.scrollToPosition(0);

                    this.recyclerView.post(new ScrollToIndexTask(this, 0, 0));
                    this.adapter.clearSelection();

                }
            }
        } else if (view.getId() == R.id.btn_move_down) {
            ArrayList<Integer> selectedItems = adapter.selectedPositions;
            if (selectedItems != null && !selectedItems.isEmpty()) {
                // highest positions first so that moved items do not overtake each other
                Collections.sort(selectedItems, Collections.reverseOrder());
                // indexOf now gives the rank from the bottom, which equals size-1-position only
                // while the selection is packed at the end. Example: [A,B,C,D] with {3,1}: 3 has
                // rank 0 and stays, 1 has rank 1 against 2, so it swaps with 2 and the list
                // becomes [A,C,B,D].
                for (Integer selectedPosition : selectedItems) {
                    position = selectedPosition;
                    // Selected items already at the bottom cannot move further down.
                    if (selectedItems.indexOf(position) != this.channels.size() - 1 - position) {
                        Collections.swap(this.channels, position, position + 1);
                    }
                }
                this.adapter.setItems(channelNames(this.channels));
                // After the descending sort, get(0) is the highest selected row. If it was not
                // last, it moved down one and the view scrolls there; otherwise it scrolls to the
                // last row, as with 3 in the example above.
                if (selectedItems.get(0) < this.channels.size() - 1) {

                    position = selectedItems.get(0) + 1;

                    this.recyclerView.scrollToPosition(position);

                    this.recyclerView.post(new ScrollToIndexTask(this, position, 1));
                    this.adapter.clearSelection();
                } else {
                    position = this.channels.size() - 1;

                    this.recyclerView.scrollToPosition(position);

                    this.recyclerView.post(new ScrollToIndexTask(this, position, 1));
                    this.adapter.clearSelection();
                }
            }
        } else if (view.getId() == R.id.btn_move_bottom) {
            ArrayList<Integer> selectedItems = adapter.selectedPositions;
            if (selectedItems != null && !selectedItems.isEmpty()) {
                // Same block move as the top button, but the block is appended after the remaining
                // rows. Example: [A,B,C,D] with {0,2} keeps [B,D] and becomes [B,D,A,C].
                Collections.sort(selectedItems);
                ArrayList<EPGChannel> channelsToMove = new ArrayList();
                for (Integer selectedPosition : selectedItems) {
                    channelsToMove.add(this.channels.get(selectedPosition));
                }
                for (index = selectedItems.size() - 1; index >= 0; index--) {
                    this.channels.remove(channelsToMove.get(index));
                }
                this.channels.addAll(channelsToMove);
                this.adapter.setItems(channelNames(this.channels));

                // The moved block ends at the last row, so the view scrolls there.
                this.recyclerView.scrollToPosition(this.channels.size() - 1);

                this.recyclerView.post(new ScrollToEdgeTask(this, 1));
                this.adapter.clearSelection();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // With no title area, the layout's own header text is the only title.
        setStyle(STYLE_NO_TITLE, 0);



    }

    /**
     * Builds the UI, loads the channels and wires the listeners. The context field is read here,
     * and the requireContext calls need the fragment to be attached.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
         View view = inflater.inflate(R.layout.fragment_custom_sort_categories, container, false);


        headerText = view.findViewById(R.id.txt_header);
        recyclerView = view.findViewById(R.id.recyclerGroups);
        okButton = view.findViewById(R.id.btn_ok);
        cancelButton = view.findViewById(R.id.btn_cancel);
        moveTopButton = view.findViewById(R.id.btn_move_top);
        moveUpButton = view.findViewById(R.id.btn_move_up);
        moveDownButton = view.findViewById(R.id.btn_move_down);
        moveBottomButton = view.findViewById(R.id.btn_move_bottom);
        actionButtons = view.findViewById(R.id.ly_action_buttons);
        moveTopButton.setOnClickListener(this);
        moveUpButton.setOnClickListener(this);
        moveDownButton.setOnClickListener(this);
        moveBottomButton.setOnClickListener(this);


        dataHelper = new AppHelper(context, 0);
        strings = ApiHelper.getWordModels(context);


        okButton.setText(strings.getOk());

        cancelButton.setText(strings.getCancel());

        actionButtons.setVisibility(View.VISIBLE);
        headerText.setText(strings.getFavoriteLiveChannelsSort());


        String catId = "fav_id";
        // queryChannels filters by this locally built LIVE category with id fav_id, using the
        // helper's playlist mode and live order.
        CategoryModel category = new CategoryModel(catId, "Favorite", CategoryType.LIVE);

        io.realm.RealmResults results = AppHelper.getInstance(requireContext()).queryChannels(category, "", dataHelper.isPlaylistMode(), dataHelper.getLiveOrder(), false).findAll();
        // Copying the results into an ArrayList lets the moves reorder channels without touching
        // the query results.
        channels = new ArrayList<EPGChannel>(results);
        // dismiss does not end this method, so the adapter and listeners are still set up on the
        // empty list.
        if (channels.isEmpty()) {
            Toast.makeText(requireContext(), strings.getNo_channels(), Toast.LENGTH_LONG).show();
            dismiss();
        }



        // The adapter starts from the names in query order; ItemActionHandler gets mode 5 and this
        // fragment.
        adapter = new MultiChoiceAdapter(requireContext(), channelNames(channels), new ItemActionHandler(5, this));




        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));

        recyclerView.setAdapter(adapter);

        recyclerView.requestFocus();

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Key events on the dialog go to KeyHandler with mode 3 for this fragment.
        requireDialog().setOnKeyListener(new KeyHandler(this,3));


         return view;
    }


}
