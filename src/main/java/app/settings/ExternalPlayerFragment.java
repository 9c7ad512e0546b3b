/*
 * Shows a titled dialog that lists items in a RecyclerView with one row preselected, plus OK and
 * Cancel buttons. The creator must set context, title, items and selectedIndex before the view is
 * created, because onCreateView reads them once. Row clicks go to an ActionDispatcher holding this
 * fragment, and the two buttons go to ExternalPlayerClickListener with codes 0 and 1.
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

import com.eldevan.online.R;
import adapters.GroupAdapter;
import com.eldevan.online.base.helper.ApiHelper;
import com.eldevan.online.models.WordModels;

import java.util.ArrayList;

public class ExternalPlayerFragment extends DialogFragment {

    public SettingsCallback listener;
    public Context context;


    public Button okButton;
    public Button cancelButton;
    public WordModels words = new WordModels();
    public TextView headerView;
    public RecyclerView groupsList;
    public String title;
    public int selectedIndex = 0;
    public GroupAdapter adapter;
    public ArrayList items;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar is removed; headerView shows the title inside the layout instead.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_external_player, container, false);
        // Uses the context field rather than requireContext(), so the creator must assign it
        // first; the fetched labels replace the default WordModels.
        words = ApiHelper.getWordModels(context);

        okButton = view.findViewById(R.id.btn_ok);
        cancelButton = view.findViewById(R.id.btn_cancel);
        headerView = view.findViewById(R.id.txt_header);
        groupsList = view.findViewById(R.id.recyclerGroups);
        okButton.setText(words.getOk());
        cancelButton.setText(words.getCancel());
        headerView.setText(title);
        // The same selectedIndex marks the adapter's selection and is passed to smoothScrollToPosition for the list.
        adapter = new GroupAdapter(requireContext(), items, selectedIndex, new ActionDispatcher(3, this));
        groupsList.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        groupsList.setAdapter(adapter);
        // Scrolling to the preselected row keeps it in view; with selectedIndex 0 the list stays
        // at the top.
        groupsList.smoothScrollToPosition(selectedIndex);
        // Focus on the list lets a remote or D-pad start on the rows rather than on the buttons.
        groupsList.requestFocus();
        okButton.setOnClickListener(new ExternalPlayerClickListener(this, 0));
        cancelButton.setOnClickListener(new ExternalPlayerClickListener(this, 1));
        return view;
    }
}
