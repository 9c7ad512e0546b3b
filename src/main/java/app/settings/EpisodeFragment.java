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

/**
 * Horizontal episode picker shown over the player. episodes, selectedIndex, scrollPosition and
 * playerHost must be set before the view is created, because they are copied into the adapter
 * here.
 */
public class EpisodeFragment extends DialogFragment
{
    public RecyclerView episodeList;

    public List episodes;

    public int selectedIndex;

    public int scrollPosition;

     public PlayerActionCallback playerHost;

    public WordModels strings = new WordModels();

    public EpisodeAdapter adapter;


        public TextView episodesTitle;

        public TextView seeAllText;

        public ImageButton closeButton;

    @Override
    public final void v(Bundle savedInstanceState) {
        super.v(savedInstanceState);
        R();
    }

    @Override
    public final View w(LayoutInflater inflater, ViewGroup container) {

        View view = inflater.inflate(R.layout.fragment_episode, container, false);

        strings = ApiHelper.getWordModels(j());

        episodesTitle = view.findViewById(R.id.str_episodes);
        seeAllText = view.findViewById(R.id.txt_see_all);
        closeButton = view.findViewById(R.id.btn_close);
        episodeList = view.findViewById(R.id.recycler_episodes);

        episodesTitle.setText(strings.getStr_more_episodes());
        seeAllText.setText(strings.getSee_all());

        // Touch listeners are used instead of click listeners. Modes 0 and 1 must match the close
        // and see-all cases in OnTouchActionListener, and both cast this fragment as
        // EpisodeFragment.
        closeButton.setOnTouchListener(new OnTouchActionListener(0,this));
        seeAllText.setOnTouchListener(new OnTouchActionListener(1,this));

        Context context = j();
        ItemSelectHandler handler = new ItemSelectHandler(2, this);
        adapter = new EpisodeAdapter(1);
        adapter.context = context;
        // The adapter shares the episodes list rather than a copy.
        adapter.items = episodes;
        adapter.selectedIndex = selectedIndex;
        adapter.scrollPosition = scrollPosition;
        adapter.listener = handler;



        episodeList.setLayoutManager(new LinearLayoutManager(0));


        episodeList.setAdapter(adapter);

        episodeList.e0(scrollPosition);

        episodeList.requestFocus();

        s0.setOnKeyListener(new KeyHandler(this,4));


        return view;
    }

}
