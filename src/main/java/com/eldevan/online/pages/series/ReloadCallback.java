package com.eldevan.online.pages.series;

import com.eldevan.online.base.helper.AppHelper;
import com.eldevan.online.base.helper.CompletionListener;

import java.util.ArrayList;

import app.misc.DispatchWrapper;

/**
 * Reloads the series screen when a helper task completes. Both type branches do the same work.
 */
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
                ArrayList items = SeriesFragment.allItems;
                // Categories are re-filtered before loadSeries, because loadSeries reads the
                // current category list and the selected index.
                fragment.filterCategories();
                fragment.loadSeries(null);
                // Afterwards the fragment's helper is pointed at the realm held by the shared
                // AppHelper instance.
                fragment.appHelper.setRealm(AppHelper.getInstance(fragment.j()).getRealm());
                return;
            }
            default: {
                SeriesFragment fragment = (SeriesFragment)this.wrapper.target;
                ArrayList items = SeriesFragment.allItems;
                fragment.filterCategories();
                fragment.loadSeries(null);
                fragment.appHelper.setRealm(AppHelper.getInstance(fragment.j()).getRealm());
            }
        }
    }
}
