package com.eldevan.online.base;

import com.eldevan.online.models.ResumeSeriesModel;
import com.eldevan.online.models.SeriesModel;

import io.realm.Realm;
import io.realm.RealmQuery;

/**
 * Copies a resume record onto the stored series with the same name. It marks the series recent and
 * sets its season and episode positions from the record.
 */
public final class SeriesResumeTransaction implements Realm.Transaction {
     public final ResumeSeriesModel model;

     public final int type;
    
    public SeriesResumeTransaction(ResumeSeriesModel model, int type) {
        this.type = type;
        this.model = model;
    }

    @Override
    public final void execute(Realm realm) {
        // All three branches run identical steps, so the type value does not change the outcome.
        switch (type) {
            case 0:
                RealmQuery<SeriesModel> newQuery = realm.where(SeriesModel.class);
                ResumeSeriesModel target = model;
                // Matching is by name only. If no series has that name, nothing is changed.
                newQuery.equalTo("name", target.getName());
                SeriesModel series = newQuery.findFirst();

                if (series != null) {
                    series.setIs_recent(true);
                    series.setSeason_pos(target.getSeason_pos());
                    series.setEpisode_pos(target.getEpisode_pos());
                }
                break;
            case 1:
                RealmQuery<SeriesModel> newQuery1 = realm.where(SeriesModel.class);
                ResumeSeriesModel target1 = model;
                newQuery1.equalTo("name", target1.getName());
                SeriesModel series1 = newQuery1.findFirst();

                if (series1 != null) {
                    series1.setIs_recent(true);
                    series1.setSeason_pos(target1.getSeason_pos());
                    series1.setEpisode_pos(target1.getEpisode_pos());
                }
                break;
            default:
                RealmQuery<SeriesModel> newQuery2 = realm.where(SeriesModel.class);
                ResumeSeriesModel target2 = model;
                newQuery2.equalTo("name", target2.getName());
                SeriesModel series2 = newQuery2.findFirst();

                if (series2 != null) {
                    series2.setIs_recent(true);
                    series2.setSeason_pos(target2.getSeason_pos());
                    series2.setEpisode_pos(target2.getEpisode_pos());
                }
                break;
        }
    }
}
