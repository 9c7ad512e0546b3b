/*
 * Shows a single-choice list dialog with a title, OK and Cancel. Callers must use newInstance,
 * which stores the context, items, selected index, title and callback in fields. onCreateView
 * reads those fields to build a GroupAdapter over the items with the current choice marked. Row
 * events go to ActionDispatcher, created with code 6. OK and Cancel share SelectionClickListener,
 * told apart by the codes 0 and 1.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.GroupAdapter;
import com.eldevan.online.R;
import com.eldevan.online.base.helper.ApiHelper;
import com.eldevan.online.models.WordModels;

import java.util.ArrayList;

public class SelectionDialogFragment extends DialogFragment {
    public Context context;
    public ArrayList items;
    /**
     * Index of the pre-selected item. It is passed to the adapter and used as the initial scroll
     * target, so it should be a valid position in items.
     */
    public int selectedIndex = 0;
    public SettingsCallback listener;
    public WordModels words = new WordModels();
    public Button okButton;
    public Button cancelButton;
    public TextView headerText;
    public RecyclerView groupsList;
    public GroupAdapter groupAdapter;
    public String title = "";


    /**
     * Fields are assigned directly rather than through a Bundle, so they are set only on instances
     * created by this factory.
     */
    public static SelectionDialogFragment newInstance(Context context, ArrayList items, int selectedIndex, String title, SettingsCallback listener) {
        SelectionDialogFragment fragment = new SelectionDialogFragment();
        fragment.context = context;
        fragment.items = items;
        fragment.selectedIndex = selectedIndex;
        fragment.listener = listener;
        fragment.title = title;
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_external_player, container, false);
        
        // Uses the supplied context, not requireContext, so it depends on newInstance having
        // provided one.
        words = ApiHelper.getWordModels(context);
        
        okButton = view.findViewById(R.id.btn_ok);
        cancelButton = view.findViewById(R.id.btn_cancel);
        headerText = view.findViewById(R.id.txt_header);
        groupsList = view.findViewById(R.id.recyclerGroups);
        
        okButton.setText(words.getOk());
        cancelButton.setText(words.getCancel());
        headerText.setText(title);

        // Set up groups recycler view
        groupAdapter = new GroupAdapter(requireContext(), items,
                selectedIndex, new ActionDispatcher(6, this));
        groupsList.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        groupsList.setAdapter(groupAdapter);
        // Scrolls so the pre-selected row is visible and then focuses the list, which lets D-pad
        // navigation start on the current choice.
        groupsList.smoothScrollToPosition(selectedIndex);
        groupsList.requestFocus();

        okButton.setOnClickListener(new SelectionClickListener(this, 0));
        cancelButton.setOnClickListener(new SelectionClickListener(this, 1));
        
        return view;
    }


}
