/*
 * Kotlin Function3 callbacks for the season and episode lists of SeriesDetailsFragment. Each is
 * invoked with an item, its position and a boolean named selected. Action 0 handles seasons: when
 * selected, it loads that season's episodes and their watch progress into episodeAdapter and then
 * selects the season; otherwise it stores seasonPos. Any other action handles episodes: when
 * selected, it plays the episode; otherwise it stores episodePos. Both unselected paths also clear
 * the host's returnToMenu flag.
 */
package com.eldevan.online.pages.series;

import adapters.EpisodeAdapter;

import com.eldevan.online.models.EpisodeModel;
import com.eldevan.online.models.Season;
import com.eldevan.online.pages.MainActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function3;

public final class SeasonSelectListener implements Function3 {
    /**
     * 0 handles season items, and any other value handles episode items.
     */
    public final int action;
    public final SeriesDetailsFragment fragment;

    public SeasonSelectListener(SeriesDetailsFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object first, Object second, Object third) {
        switch (this.action) {
            case 0: {
                Season season = (Season) first;
                Integer position = (Integer) second;
                // Unboxing throws a NullPointerException if the third argument is null.
                boolean selected = (Boolean) third;
                SeriesDetailsFragment fragment = this.fragment;
                if (selected) {
                    ArrayList<Integer> progress = new ArrayList<>();
                    for (EpisodeModel model : season.getEpisodeModels()) {
                        // Progress is looked up by series name, season name and episode title
                        // joined with no separator. For example "Show", "Season 1" and "Pilot"
                        // give the key "ShowSeason 1Pilot". Entries are added in episode order, so
                        // progress index i belongs to episode i.
                        progress.add(Integer.valueOf(fragment.getProgress(fragment.seriesModel.getName() + season.getName() + model.getTitle())));
                    }
                    EpisodeAdapter adapter = fragment.episodeAdapter;
                    List<EpisodeModel> episodeModels = season.getEpisodeModels();
                    int seasonPosition = position;
                    // Episodes, season position and progress are all set before refresh() is called, so
                    // the three stay in step.
                    adapter.episodes = episodeModels;
                    adapter.seasonPosition = seasonPosition;
                    adapter.progressList = progress;
                    adapter.refresh();
                    // selectSeason runs after the adapter has refreshed with the new season's
                    // episodes.
                    fragment.selectSeason(season, position);
                } else {
                    // seasonPos is stored even when there is no host.
                    fragment.seasonPos = position;
                    MainActivity activity = (MainActivity) fragment.host;
                    if (activity != null) {
                        activity.returnToMenu = false;
                    }
                }
                return null;
            }
            default: {
                EpisodeModel model = (EpisodeModel) first;
                Integer position = (Integer) second;
                Boolean selected = (Boolean) third;
                SeriesDetailsFragment fragment = this.fragment;
                if (selected) {
                    // The position is passed on as given, together with the episode model.
                    fragment.playEpisode(position, model);
                } else {
                    // episodePos is updated only when host is set, unlike
                    // seasonPos above.
                    MainActivity activity = (MainActivity) fragment.host;
                    if (activity != null) {
                        activity.returnToMenu = false;
                        fragment.episodePos = position;
                    }
                }
                return null;
            }
        }
    }
}
