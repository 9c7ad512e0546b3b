/*
 * Records where a series was left off. The first SeriesModel whose name equals the
 * ResumeSeriesModel's name is marked recent and gets its season and episode positions. Each type
 * value runs the same steps, and a name with no stored series changes nothing.
 */
package com.eldevan.online.base;

import com.eldevan.online.models.ResumeSeriesModel;
import com.eldevan.online.models.SeriesModel;

import io.realm.Realm;
import io.realm.RealmQuery;

public final class SeriesResumeTransaction implements Realm.Transaction {
     /**
      * Supplies the lookup name and the positions; it is only read.
      */
     public final ResumeSeriesModel model;

     public final int type;
    
    public SeriesResumeTransaction(ResumeSeriesModel model, int type) {
        this.type = type;
        this.model = model;
    }

    @Override
    public final void execute(Realm realm) {
        switch (type) {
            case 0: {
                RealmQuery<SeriesModel> query = realm.where(SeriesModel.class);
                query.equalTo("name", model.getName());
                // The name must match exactly; with duplicate names only the first row found is
                // updated.
                SeriesModel series = query.findFirst();

                if (series != null) {
                    series.setIs_recent(true);
                    // Positions are copied as given, with no range check against the series'
                    // seasons or episodes.
                    series.setSeason_pos(model.getSeason_pos());
                    series.setEpisode_pos(model.getEpisode_pos());
                }
                break;
            }
            case 1: {
                RealmQuery<SeriesModel> query = realm.where(SeriesModel.class);
                query.equalTo("name", model.getName());
                SeriesModel series = query.findFirst();

                if (series != null) {
                    series.setIs_recent(true);
                    series.setSeason_pos(model.getSeason_pos());
                    series.setEpisode_pos(model.getEpisode_pos());
                }
                break;
            }
            default: {
                RealmQuery<SeriesModel> query = realm.where(SeriesModel.class);
                query.equalTo("name", model.getName());
                SeriesModel series = query.findFirst();

                if (series != null) {
                    series.setIs_recent(true);
                    series.setSeason_pos(model.getSeason_pos());
                    series.setEpisode_pos(model.getEpisode_pos());
                }
                break;
            }
        }
    }
}
