/*
 * A dialog that lists the available languages, with the current one preselected, and OK and Cancel
 * buttons. Before it is shown, the caller must set context, languages, listener and selectedIndex.
 * onCreateView uses the first and last of these, and the OK handler reads the list and target held
 * by listener. Clicks on list items go to an ActionDispatcher, key events go to a KeyHandler, and
 * the buttons use LanguageOptionListener.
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

import adapters.ChoiceAdapter;
import com.eldevan.online.R;
import com.eldevan.online.base.helper.ApiHelper;
import com.eldevan.online.models.WordModels;

import java.util.List;

public class LanguagePickerFragment extends DialogFragment {
    public TextView titleView;
    public RecyclerView listView;
    public Context context;
    public ChoiceAdapter adapter;
    public callbacks.RequestResultHandler listener;
    public List languages;
    public Button okButton;
    public Button cancelButton;
    public WordModels words = new WordModels();
    /**
     * Gives the row highlighted at first, and the list index the OK button applies.
     */
    public int selectedIndex = 0;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_external_player, viewGroup, false);
        // Uses the context field, not the fragment's own context, so it must be set before the
        // view is created.
        this.words = ApiHelper.getWordModels(this.context);
        this.okButton = view.findViewById(R.id.btn_ok);
        this.cancelButton = view.findViewById(R.id.btn_cancel);
        this.titleView = view.findViewById(R.id.txt_header);
        this.listView = view.findViewById(R.id.recyclerGroups);
        this.okButton.setText(this.words.getOk());
        this.cancelButton.setText(this.words.getCancel());
        this.titleView.setText(this.words.getChange_language());
        ActionDispatcher dispatcher = new ActionDispatcher(5, this);

        ChoiceAdapter listAdapter = new ChoiceAdapter(0);
        // The adapter shows the languages field, while the OK handler takes the chosen item from
        // listener.value at selectedIndex. Both need to hold the same list in the same order.
        listAdapter.items = this.languages;
        listAdapter.selected = this.selectedIndex;
        listAdapter.listener = dispatcher;
        this.adapter = listAdapter;
        this.listView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        this.listView.setAdapter(this.adapter);
        // Scrolls to the preselected row so it is on screen, then gives the list focus so key
        // navigation starts inside it.
        this.listView.scrollToPosition(this.selectedIndex);
        this.listView.requestFocus();
        this.okButton.setOnClickListener(new LanguageOptionListener(this, 0));
        this.cancelButton.setOnClickListener(new LanguageOptionListener(this, 1));
        requireDialog().setOnKeyListener(new KeyHandler(this, 7));
        return view;
    }

}
