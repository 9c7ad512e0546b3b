package com.eldevan.online.base;

import com.eldevan.online.models.ResumeModel;
import com.eldevan.online.base.helper.FlagRestoreTransaction;

import io.realm.RealmResults;

import java.util.List;

import misc.ResultCallback;

/**
 * Stores a list that an M3U playlist load made and keeps the user's marks on it, then tells the
 * activity (p1). Mode 0: the channels, p2 the stored ones, p3 the favourite and p4 the recently
 * watched channel names. Any other mode: the films, p2 the stored ones, p3 the favourite film
 * names and p4 the resume points.
 */
public final class CaptureCallback implements ResultCallback {

    public final int mode;

    public final Object p1;
    public final Object p2;
    public final Object p3;
    public final Object p4;

    public CaptureCallback(Object p1, Object p2, Object p3, Object p4, int mode) {
        this.mode = mode;
        this.p1 = p1;
        this.p2 = p2;
        this.p3 = p3;
        this.p4 = p4;
    }

    @Override
    public void onResult(Object result) {
        // Mode 0 stores the channels and any other mode the films. Saves happen only when
        // the size differs, so equal sizes with different contents write nothing.
        switch (mode) {
            case 0: {
                BaseActivity activity = (BaseActivity) p1;
                RealmResults storedChannels = (RealmResults) p2;
                List favoriteNames = (List) p3;
                List recentNames = (List) p4;
                List channels = (List) result;

                if (storedChannels.size() != channels.size()) {
                    activity.realm.executeTransactionAsync(new ReplaceAllTransaction(0, channels));

                    if (!favoriteNames.isEmpty()) {

                        for (String name : (List<String>) favoriteNames) {
                            activity.realm.executeTransactionAsync(new FlagRestoreTransaction(name, 3));
                        }
                    }
                    if (!recentNames.isEmpty()) {
                        for (String name : (List<String>) recentNames) {
                            activity.realm.executeTransactionAsync(new FlagRestoreTransaction(name, 4));
                        }
                    }
                }
                // The listener is notified even when nothing was saved, unless the helper has
                // stopped.
                if (!activity.destroyed) {
                    activity.setChannels(channels);
                }
                break;
            }
            default: {
                BaseActivity activity = (BaseActivity) p1;
                RealmResults storedMovies = (RealmResults) p2;
                List favoriteNames = (List) p3;
                List resumePoints = (List) p4;
                List movies = (List) result;

                if (storedMovies.size() != movies.size()) {
                    activity.realm.executeTransactionAsync(new ReplaceAllTransaction(1, movies));

                    if (!favoriteNames.isEmpty()) {
                        for (String name : (List<String>) favoriteNames) {
                            activity.realm.executeTransactionAsync(new FlagRestoreTransaction(name, 5));
                        }
                    }
                    if (!resumePoints.isEmpty()) {
                        for (ResumeModel resume : (List<ResumeModel>) resumePoints) {
                            activity.realm.executeTransactionAsync(new MovieResumeTransaction(resume, 0));
                        }
                    }
                }
                if (!activity.destroyed) {
                    activity.setMovies(movies);
                }
                break;
            }
        }
    }
}
