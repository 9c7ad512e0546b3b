package app.search;

import android.view.View;

import adapters.MediaAdapter;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

/**
 * Shows the results of one search row once its query has delivered them: row 0 live channels, 1
 * films, any other value series. A row with results becomes a target of the D-pad up and down
 * keys; after the third row has arrived an empty search says so. It listens once, so a later
 * change to the store cannot put an earlier query's results back in the row.
 */
public final class ResultsListener implements RealmChangeListener {
    public final SearchFragment fragment;
    public final int row;

    public ResultsListener(SearchFragment fragment, int row) {
        this.fragment = fragment;
        this.row = row;
    }

    @Override
    public void onChange(Object result) {
        RealmResults results = (RealmResults) result;
        results.removeAllChangeListeners();
        // The view may be gone by the time the results arrive
        if (fragment.binding == null) return;
        MediaAdapter adapter;
        View list;
        switch (row) {
            case 0:
                adapter = fragment.liveAdapter;
                list = fragment.binding.liveList;
                fragment.liveLoaded = true;
                break;
            case 1:
                adapter = fragment.movieAdapter;
                list = fragment.binding.movieList;
                fragment.movieLoaded = true;
                break;
            default:
                adapter = fragment.seriesAdapter;
                list = fragment.binding.seriesList;
                fragment.seriesLoaded = true;
                break;
        }
        adapter.items = results;
        adapter.notifyDataSetChanged();
        if (!results.isEmpty() && !fragment.focusableViews.contains(list)) {
            fragment.focusableViews.add(list);
        }
        SearchFragment.showNoResultIfEmpty(fragment);
    }
}
