/*
 * Realm transaction that finds the first MovieModel with a matching stream_id and overwrites its
 * recent flag, time, pro and tmdb id; with no match, nothing is written.
 */
package com.eldevan.online.base.helper;

import com.eldevan.online.models.MovieModel;

import io.realm.Realm;

public final class MovieRecentUpdate implements Realm.Transaction {
    public final String streamId;
    public final boolean recent;
    public final long time;
    public final int pro;
    public final String tmdbId;

    /**
     * The argument order differs from the field order: time, then streamId, tmdbId, pro, recent.
     * The two String arguments are easy to swap.
     */
    public  MovieRecentUpdate(long time, String streamId, String tmdbId, int pro, boolean recent) {
        this.streamId = streamId;
        this.recent = recent;
        this.time = time;
        this.pro = pro;
        this.tmdbId = tmdbId;
    }

    @Override
    public final void execute(Realm realm) {
        MovieModel movie = realm.where(MovieModel.class).equalTo("stream_id", this.streamId).findFirst();
        if (movie != null) {
            movie.setIs_recent(this.recent);
            movie.setTime(this.time);
            movie.setPro(this.pro);
            movie.setTmdb_id(this.tmdbId);
        }
    }
}
