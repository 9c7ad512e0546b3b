/*
 * Shows a dialog that lists recent channels, resume-point movies or resume-point series, chosen by
 * mode, each row with a checkbox. onCreateView loads the list for the mode into itemNames and a
 * parallel checkedStates array and seeds uncheckedNames with every name. It then hands both arrays
 * to the adapter with ActionDispatcher kind 0, which edits uncheckedNames as rows toggle. onClick
 * reads uncheckedNames: select-all flips every row, and OK sends one AppHelper update per listed
 * item, each given a shared counter and the list size. mode and context must be set before the
 * view is created.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import adapters.MediaAdapter;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevan.online.R;
import com.eldevan.online.models.ResumeModel;
import com.eldevan.online.models.ResumeSeriesModel;
import com.eldevan.online.models.WordModels;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ClearHistoryFragment extends DialogFragment implements View.OnClickListener {
    public RecyclerView listView;
    public Button okButton;
    public Button cancelButton;
    public Button selectAllButton;

    public MediaAdapter adapter;
    public String[] itemNames;
    public boolean[] checkedStates;

    /**
     * 0 means channels, 1 movies and 2 series. Any other value leaves itemNames and checkedStates
     * null when the adapter is built.
     */
    public int mode;
    /**
     * Holds the names whose rows are not checked. It starts as every name because a new boolean
     * array is all false. Select-all replaces it rather than clearing it, so code must not keep a
     * reference to it across that click.
     */
    public ArrayList uncheckedNames = new ArrayList();
    /**
     * Used for the word list and the helpers in onCreateView, so it must be set before the view is
     * created.
     */
    public Context context;
    public com.eldevan.online.base.helper.AppHelper helper;
    /**
     * Holds ResumeModel items, series holds ResumeSeriesModel items and channels holds String
     * names; the casts below rely on these types.
     */
    public List movies = new ArrayList();
    public List series = new ArrayList();
    public List channels = new ArrayList();

    public TextView headerView;
    public WordModels words = new WordModels();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hide_categories, container, false);

        headerView = view.findViewById(R.id.txt_header);
        listView = view.findViewById(R.id.recyclerGroups);
        okButton = view.findViewById(R.id.btn_ok);
        cancelButton = view.findViewById(R.id.btn_cancel);
        selectAllButton = view.findViewById(R.id.btn_all);

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);

        helper = new com.eldevan.online.base.helper.AppHelper(context, 0);

        // The word list must be loaded before the header and button texts below read it.
        words = com.eldevan.online.base.helper.ApiHelper.getWordModels(context);
        switch (mode) {
            case 0:
                headerView.setText(words.getClear_channel_header());
                break;
            case 1:
                headerView.setText(words.getClear_movie_header());
                break;
            case 2:
                headerView.setText(words.getClear_series_header());
                break;
        }

        okButton.setText(words.getOk());
        selectAllButton.setText(words.getSelect_all());
        cancelButton.setText(words.getCancel());
        switch (mode) {
            case 0:
                // uncheckedNames is reset before it is refilled, so a view created again does not
                // keep names from an earlier load.
                channels = new ArrayList();
                uncheckedNames = new ArrayList();
                channels = com.eldevan.online.base.helper.AppHelper.getInstance(context).getRecentChannels();
                // itemNames and checkedStates share indexes with the loaded list, so adapter row i
                // is item i of channels.
                itemNames = new String[channels.size()];
                checkedStates = new boolean[channels.size()];
                for (int i = 0; i < channels.size(); i++) {
                    uncheckedNames.add((String) channels.get(i));
                    itemNames[i] = (String) channels.get(i);
                }
                break;
            case 1:
                movies = new ArrayList();
                uncheckedNames = new ArrayList();
                movies = helper.getResumeMovies();
                itemNames = new String[movies.size()];
                checkedStates = new boolean[movies.size()];
                for (int i = 0; i < movies.size(); i++) {
                    // Movies and series are shown and later matched by getName only.
                    uncheckedNames.add(((ResumeModel) movies.get(i)).getName());
                    itemNames[i] = ((ResumeModel) movies.get(i)).getName();
                }
                break;
            case 2:
                series = new ArrayList();
                uncheckedNames = new ArrayList();
                series = helper.getResumeSeries();
                itemNames = new String[series.size()];
                checkedStates = new boolean[series.size()];
                for (int i = 0; i < series.size(); i++) {
                    uncheckedNames.add(((ResumeSeriesModel) series.get(i)).getName());
                    itemNames[i] = ((ResumeSeriesModel) series.get(i)).getName();
                }
                break;
        }
        // ActionDispatcher kind 0 keeps uncheckedNames in step as rows are toggled.
        adapter = new MediaAdapter(itemNames, checkedStates, new ActionDispatcher(0, this));
        listView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        listView.setAdapter(adapter);

        requireDialog().setOnKeyListener(new KeyHandler(this, 1));
        return view;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.btn_all) {
            // When every name is still in uncheckedNames (nothing checked), this checks all rows and
            // empties uncheckedNames. Otherwise it unchecks all rows and refills uncheckedNames with every name.
            if (uncheckedNames.size() == itemNames.length) {
                // With three rows and none checked, size 3 equals length 3, so all become checked
                // and the list empties. With one row checked, size 2 differs, so all are unchecked
                // and all three names come back.
                adapter.setAllChecked(true);
                uncheckedNames = new ArrayList();
            } else {
                adapter.setAllChecked(false);
                // The new ArrayList around Arrays.asList lets the later add and removeAll calls
                // from kind 0 work; the fixed-size list from asList alone throws on them.
                uncheckedNames = new ArrayList(Arrays.asList(itemNames));
            }
            return;
        }
        if (view.getId() == R.id.btn_ok) {
            switch (mode) {
                case 0:
                    // Every callback made in this loop shares chSize and chCount.
                    int chSize = channels.size();
                    AtomicInteger chCount = new AtomicInteger(0);
                    // Every loaded channel is visited, checked or not; only the flag passed
                    // differs.
                    Iterator iterator = channels.iterator();
                    while (iterator.hasNext()) {
                        String channelName = (String)iterator.next();
                        // A channel is passed true when its name is still in uncheckedNames, that is,
                        // when its row was left unchecked.
                        boolean recent = uncheckedNames.contains(channelName);

                        com.eldevan.online.base.helper.AppHelper.getInstance(context).setChannelRecent(channelName, recent, new callbacks.ValueHolder(this, chSize, chCount));
                    }
                    break;
                case 1:
                    // Collects the ResumeModel for each name left unchecked, matched ignoring case
                    // and stopping at the first match. For names a and B with movies A, b and c,
                    // it holds A then b, in uncheckedNames order.
                    ArrayList assignedMovies = new ArrayList();
                    Iterator movieIterator = uncheckedNames.iterator();
                    while (movieIterator.hasNext()) {
                        String movieName = (String)movieIterator.next();
                        Iterator moviesIterator = movies.iterator();
                        while (moviesIterator.hasNext()) {
                            ResumeModel movieModel = (ResumeModel)moviesIterator.next();
                            if (movieName.equalsIgnoreCase(movieModel.getName())) {
                                assignedMovies.add(movieModel);
                                break;
                            }
                        }
                    }
                    int movieSize = movies.size();
                    AtomicInteger movieCount = new AtomicInteger(0);
                    // Every movie, checked or not, gets updateMovieResume with false, 0L and 0.
                    // Each call also gets the same counter, the total size and the unchecked
                    // models, through ResumeFetchCallback kind 1.
                    Iterator movieUpdateIterator = movies.iterator();
                    while (movieUpdateIterator.hasNext()) {
                        ResumeModel movieModel = (ResumeModel)movieUpdateIterator.next();
                        com.eldevan.online.base.helper.AppHelper.getInstance(context).updateMovieResume(movieModel.getStream_id(), movieModel.getTmdb_id(), false, 0L, 0, new ResumeFetchCallback(this, movieCount, movieSize, assignedMovies, 1));
                    }
                    break;
                case 2:
                    // Series go through the same two passes as movies. The update is keyed by name
                    // instead of stream and tmdb ids, and uses ResumeFetchCallback kind 0.
                    ArrayList assignedSeries = new ArrayList();
                    Iterator seriesIterator = uncheckedNames.iterator();
                    while (seriesIterator.hasNext()) {
                        String seriesName = (String)seriesIterator.next();
                        Iterator seriesList = series.iterator();
                        while (seriesList.hasNext()) {
                            ResumeSeriesModel seriesModel = (ResumeSeriesModel)seriesList.next();
                            if (seriesName.equalsIgnoreCase(seriesModel.getName())) {
                                assignedSeries.add(seriesModel);
                                break;
                            }
                        }
                    }
                    int seriesSize = series.size();
                    AtomicInteger seriesCount = new AtomicInteger(0);
                    Iterator seriesUpdateIterator = series.iterator();
                    while (seriesUpdateIterator.hasNext()) {
                        ResumeSeriesModel seriesModel = (ResumeSeriesModel)seriesUpdateIterator.next();
                        com.eldevan.online.base.helper.AppHelper.getInstance(context).updateSeriesPosition(seriesModel.getName(), false, 0, 0, new ResumeFetchCallback(this, seriesCount, seriesSize, assignedSeries, 0));
                    }
                    break;
            }
        } else {
            // Cancel only dismisses, so toggles made in the list lead to no helper call.
            if (view.getId() == R.id.btn_cancel) {
                dismiss();
            }
        }
    }
}
