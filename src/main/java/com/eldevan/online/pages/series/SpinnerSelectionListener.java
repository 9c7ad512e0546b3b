package com.eldevan.online.pages.series;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import app.movie.MoviesFragment;

/**
 * Handles spinner choices. Type 0 is the series sort order, with a SeriesFragment
 * target, and any other type the movie sort order. The target object must be of the matching class
 * or the cast fails.
 */
public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener 
{

    public final int type;
    public final Object target;

    public SpinnerSelectionListener(int type, Object target) {
        super();
        this.type = type;
        this.target = target;
    }

    @Override  // android.widget.AdapterView$OnItemSelectedListener
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        switch(this.type) {
            case 0: {
                SeriesFragment fragment = (SeriesFragment)this.target;
                // The stored value defaults to 1, matching the default used when loading.
                // Reselecting the stored position, including the callback the Spinner fires on its
                // first layout, writes nothing and triggers no reload.
                if(fragment.appHelper.prefs.getInt("series_order", 1) != position) {
                    SharedPreferences.Editor editor = fragment.appHelper.prefs.edit();
                    editor.putInt("series_order", position);
                    // apply() writes in the background, but the new value is already readable from
                    // prefs when reloadSeries reads it.
                    editor.apply();
                    fragment.reloadSeries();
                }

                return;
            }
            default: {
                MoviesFragment fragment = (MoviesFragment)this.target;
                if(fragment.appHelper.prefs.getInt("vod_order", 1) != position) {
                    SharedPreferences.Editor editor = fragment.appHelper.prefs.edit();
                    editor.putInt("vod_order", position);
                    editor.apply();
                    fragment.reloadMovies();
                }
            }
        }
    }

    @Override  // android.widget.AdapterView$OnItemSelectedListener
    public final void onNothingSelected(AdapterView parent) {
    }
}
