package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.GroupAdapter;
import com.eldevan.online.R;
import com.eldevan.online.base.PlayerActivity;
import com.eldevan.online.base.helper.ApiHelper;
import com.eldevan.online.models.WordModels;

import java.util.ArrayList;

/**
 * Dialog listing options with the entry at selectedIndex highlighted. options, selectedIndex and
 * context are read when the view is created, so they must be assigned before then.
 */
public class ResolutionFragment extends DialogFragment
{

    public ArrayList options;

    public WordModels strings = new WordModels();

    public GroupAdapter adapter;

    public TextView headerText;

    public RecyclerView recyclerView;

    public PlayerActivity context;

    public int selectedIndex = 0;

    public ResolutionSelectListener listener;



    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, 0);
        // As SubtitleTrackFragment does, a dialog the system recreates closes: its fields are lost.
        if (savedInstanceState != null) dismiss();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_audio_track, container, false);

            strings = ApiHelper.getWordModels(context);
            headerText = view.findViewById(R.id.txt_header);

            recyclerView = view.findViewById(R.id.recyclerGroups);

            headerText.setText(strings.getResolution());

            // The adapter receives the options list itself, not a copy.
            adapter = new GroupAdapter(requireContext(), options, selectedIndex, new ActionDispatcher(7, this));




            recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));

            recyclerView.setAdapter(adapter);


            recyclerView.scrollToPosition(selectedIndex);

            recyclerView.requestFocus();

            return view;
    }




}
