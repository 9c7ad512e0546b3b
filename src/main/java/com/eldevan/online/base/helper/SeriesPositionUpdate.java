/*
 * Realm transaction that stores the recent flag and the season and episode position on the first
 * SeriesModel whose name matches; no match writes nothing.
 */
package com.eldevan.online.base.helper;

import com.eldevan.online.models.SeriesModel;

import io.realm.Realm;

public final class SeriesPositionUpdate implements Realm.Transaction {
    public final String name;
    public final boolean recent;
    public final int season;
    public final int episode;

    /**
     * Season and episode come first, before name and recent, unlike the field order.
     */
    public  SeriesPositionUpdate(int season, int episode, String name, boolean recent) {
        this.name = name;
        this.recent = recent;
        this.season = season;
        this.episode = episode;
    }

    @Override
    public final void execute(Realm realm) {
        SeriesModel series = realm.where(SeriesModel.class).equalTo("name", this.name).findFirst();
        if (series != null) {
            series.setIs_recent(this.recent);
            series.setSeason_pos(this.season);
            series.setEpisode_pos(this.episode);
        }
    }
}
