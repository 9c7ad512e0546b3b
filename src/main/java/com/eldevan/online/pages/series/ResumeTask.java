/*
 * Completion callbacks that refresh data held by the fragment's appHelper from the AppHelper
 * singleton. Action 0 rebuilds the series resume list from Realm SeriesModel rows flagged
 * is_recent. Any other action copies the singleton's favorite series list. Both paths call
 * requireContext, so onDone must run while the fragment is attached, or it throws
 * IllegalStateException.
 */
package com.eldevan.online.pages.series;

import com.eldevan.online.base.helper.AppHelper;
import com.eldevan.online.base.helper.CompletionListener;
import com.eldevan.online.models.ResumeSeriesModel;
import com.eldevan.online.models.SeriesModel;

import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Iterator;

public final class ResumeTask implements CompletionListener {
    /**
     * 0 rebuilds the resume list, and any other value refreshes favorites.
     */
    public final int action;
    public final SeriesDetailsFragment fragment;

    public ResumeTask(SeriesDetailsFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override // com.eldevan.online.base.helper.CompletionListener
    public final void onDone() {
        switch (this.action) {
            case 0: {
                SeriesDetailsFragment fragment = this.fragment;
                AppHelper appHelper = fragment.appHelper;
                AppHelper helper = AppHelper.getInstance(fragment.requireContext());
                ArrayList<ResumeSeriesModel> list = new ArrayList<>();
                // Collect the recently watched series stored in Realm
                RealmQuery query = helper.realm.where(SeriesModel.class);
                query.equalTo("is_recent", true);
                // With no rows flagged is_recent, the loop adds nothing and an empty list is
                // stored.
                RealmResults results = query.findAll();
                Iterator iterator = results.iterator();
                while (iterator.hasNext()) {
                    SeriesModel model = (SeriesModel) iterator.next();
                    // Only the name and the season and episode positions are copied into each
                    // resume entry.
                    ResumeSeriesModel resumeModel = new ResumeSeriesModel();
                    resumeModel.setName(model.getName());
                    resumeModel.setSeason_pos(model.getSeason_pos());
                    resumeModel.setEpisode_pos(model.getEpisode_pos());
                    list.add(resumeModel);
                }
                // The whole resume list is replaced, not merged.
                appHelper.setSeriesResumeList(list);
                return;
            }
            case 1: {
                SeriesDetailsFragment fragment = this.fragment;
                fragment.appHelper.setFavoriteSeries(AppHelper.getInstance(fragment.requireContext()).getFavoriteSeries());
                return;
            }
            default: {
                SeriesDetailsFragment fragment = this.fragment;
                fragment.appHelper.setFavoriteSeries(AppHelper.getInstance(fragment.requireContext()).getFavoriteSeries());
                return;
            }
        }
    }
}
