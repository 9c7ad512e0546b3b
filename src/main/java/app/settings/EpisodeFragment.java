/*
 * Shows a horizontal list of a season's episodes over the series player, with a close button and a
 * see-all action. The caller fills episodes, selectedIndex, scrollPosition, seasonPosition and
 * playerHost before the view is built. onCreateView passes the first four to an EpisodeAdapter and
 * scrolls to scrollPosition. Close only dismisses, while see-all, handled by OnTouchActionListener
 * mode 1, releases the player and finishes its activity.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.EpisodeAdapter;
import com.eldevan.online.R;
import com.eldevan.online.base.helper.ApiHelper;
import com.eldevan.online.models.WordModels;
import com.eldevan.online.pages.series.PlayerActionCallback;

import java.util.List;

public class EpisodeFragment extends DialogFragment
{
    public RecyclerView episodeList;

    public List episodes;

    /**
     * Episode highlighted by the adapter; scrollPosition, passed separately, is where the list
     * first scrolls.
     */
    public int selectedIndex;

    public int scrollPosition;

    /** Season of the episodes, handed on to the adapter. */
    public int seasonPosition;

     /**
      * Read on see-all to reach the player activity that is released and finished.
      */
     public PlayerActionCallback playerHost;

    public WordModels strings = new WordModels();

    public EpisodeAdapter adapter;


        public TextView episodesTitle;

        public TextView seeAllText;

        public ImageButton closeButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_episode, container, false);

        strings = ApiHelper.getWordModels(requireContext());

        episodesTitle = view.findViewById(R.id.str_episodes);
        seeAllText = view.findViewById(R.id.txt_see_all);
        closeButton = view.findViewById(R.id.btn_close);
        episodeList = view.findViewById(R.id.recycler_episodes);

        episodesTitle.setText(strings.getStr_more_episodes());
        seeAllText.setText(strings.getSee_all());

        // Both controls react to raw touches, changing color on press and acting on release; mode
        // 0 closes and mode 1 is see-all.
        closeButton.setOnTouchListener(new OnTouchActionListener(0,this));
        seeAllText.setOnTouchListener(new OnTouchActionListener(1,this));

        Context context = requireContext();
        // The adapter's events go to ActionDispatcher mode 2 with this fragment.
        ActionDispatcher handler = new ActionDispatcher(2, this);
        adapter = new EpisodeAdapter(1);
        adapter.context = context;
        adapter.episodes = episodes;
        adapter.selectedIndex = selectedIndex;
        adapter.scrollPosition = scrollPosition;
        adapter.listener = handler;
        adapter.seasonPosition = seasonPosition;



        episodeList.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));


        episodeList.setAdapter(adapter);

        episodeList.scrollToPosition(scrollPosition);

        episodeList.requestFocus();

        requireDialog().setOnKeyListener(new KeyHandler(this,4));


        return view;
    }

}
