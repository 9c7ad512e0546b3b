/*
 * Runs when a reload completes and rebuilds the series page held as the wrapper's target. It
 * refilters the categories, queries the series again and then copies favourites into the settings.
 * Both types run the same three steps, and the target must be a SeriesFragment or the cast fails.
 */
package com.eldevan.online.pages.series;

import com.eldevan.online.base.helper.AppHelper;
import com.eldevan.online.base.helper.CompletionListener;

import app.misc.DispatchWrapper;

public final class ReloadCallback implements CompletionListener
{

    public final int type;
    public final DispatchWrapper wrapper;

    public ReloadCallback(DispatchWrapper wrapper, int type) {
        super();
        this.type = type;
        this.wrapper = wrapper;
    }

    @Override  // com.eldevan.online.base.helper.CompletionListener
    public final void onDone() {
        switch(this.type) {
            case 0: {
                SeriesFragment fragment = (SeriesFragment)this.wrapper.target;
                // Categories are refiltered first because loadSeries reads the categories list and
                // the selected category index.
                fragment.filterCategories();
                // Null means no listener is handed on to the series query.
                fragment.loadSeries(null);
                // Afterwards the favourite series are copied from the store into the settings,
                // where they outlast a playlist reload.
                fragment.appHelper.setFavoriteSeries(AppHelper.getInstance(fragment.requireContext()).getFavoriteSeries());
                return;
            }
            default: {
                SeriesFragment fragment = (SeriesFragment)this.wrapper.target;
                fragment.filterCategories();
                fragment.loadSeries(null);
                fragment.appHelper.setFavoriteSeries(AppHelper.getInstance(fragment.requireContext()).getFavoriteSeries());
            }
        }
    }
}
