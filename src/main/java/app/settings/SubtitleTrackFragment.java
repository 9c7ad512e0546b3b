/*
 * Shows a list of subtitle or audio tracks, chosen by showSubtitles, with the current track
 * highlighted and scrolled into view. newInstance stores each input on the fragment, and
 * onCreateView builds a GroupAdapter over tracks. The adapter's events go to ActionDispatcher mode
 * 9 with this fragment.
 */
package app.settings;

import android.content.Context;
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
import com.eldevan.online.base.helper.ApiHelper;
import com.eldevan.online.models.WordModels;

import java.util.ArrayList;

public class SubtitleTrackFragment extends DialogFragment
{
    /**
     * Used for the word lookup; the adapter and layout manager use requireContext instead.
     */
    public Context context;

    public ArrayList tracks;

    public WordModels strings = new WordModels();

    public GroupAdapter adapter;

    public TextView headerText;

    public RecyclerView recyclerView;

    /**
     * Set by newInstance and not read in this class; ActionDispatcher receives the fragment
     * itself.
     */
    public SubtitleChoiceListener listener;

    public int selectedIndex = 0;



    /**
     * True labels the dialog for subtitles and false for audio tracks; the list shows the same
     * tracks either way.
     */
    public boolean showSubtitles = true;



    public static SubtitleTrackFragment newInstance(Context context, ArrayList tracks, int selectedIndex,
                                                    boolean showSubtitles, SubtitleChoiceListener listener) {
        SubtitleTrackFragment fragment = new SubtitleTrackFragment();
        fragment.context = context;
        fragment.tracks = tracks;
        fragment.selectedIndex = selectedIndex;
        fragment.listener = listener;
        fragment.showSubtitles = showSubtitles;
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, 0);
        // Recreated by the system, the dialog has lost its context, tracks and listener, which no
        // bundle can hold, so it closes; the player opens a new one on request.
        if (savedInstanceState != null) dismiss();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subtitle_track, container, false);

        strings = ApiHelper.getWordModels(context);
        headerText = view.findViewById(R.id.txt_header);
        recyclerView = view.findViewById(R.id.recyclerGroups);

        if (showSubtitles) {

            headerText.setText(strings.getSubtitle());
        } else {
            headerText.setText(strings.getAudio_track());

        }

        // The adapter receives the tracks list itself, and selectedIndex marks the highlighted
        // row.
        adapter = new GroupAdapter(requireContext(), tracks, selectedIndex, new ActionDispatcher(9, this));


        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));

        recyclerView.setAdapter(adapter);

        // Scrolling to selectedIndex keeps the current track visible in a long list; focus then
        // goes to the list so keys move through it.
        recyclerView.scrollToPosition(selectedIndex);

        recyclerView.requestFocus();
        
        return view;
    }



}
