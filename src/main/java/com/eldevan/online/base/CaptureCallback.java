package com.eldevan.online.base;

import com.eldevan.online.models.ResumeModel;
import com.google.gson.internal.a_2;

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
        // Mode 0 handles the id list and any other mode the resume list. Saves happen only when
        // the size differs, so equal sizes with different contents write nothing.
        switch (mode) {
            case 0: {
                BaseActivity outer = (BaseActivity) p1;
                RealmResults oldL = (RealmResults) p2;
                List movieIds = (List) p3;
                List seriesDbIds = (List) p4;
                List idsR = (List) result;

                if (oldL.size() != idsR.size()) {
                    outer.realm.executeTransactionAsync(new ReplaceAllTransaction(0, idsR));

                    if (!movieIds.isEmpty()) {

                        for (String id : (List<String>) movieIds) {
                            outer.realm.executeTransactionAsync(new a_2(id, 3));
                        }
                    }
                    if (!seriesDbIds.isEmpty()) {
                        for (String id : (List<String>) seriesDbIds) {
                            outer.realm.executeTransactionAsync(new a_2(id, 4));
                        }
                    }
                }
                // The listener is notified even when nothing was saved, unless the helper has
                // stopped.
                if (!outer.destroyed) {
                    outer.setChannels(idsR);
                }
                break;
            }
            default: {
                BaseActivity outer = (BaseActivity) p1;
                RealmResults oldR = (RealmResults) p2;
                List outerIds = (List) p3;
                List outerResume = (List) p4;
                List resumeR = (List) result;

                if (oldR.size() != resumeR.size()) {
                    outer.realm.executeTransactionAsync(new ReplaceAllTransaction(1, resumeR));

                    if (!outerIds.isEmpty()) {
                        for (String id : (List<String>) outerIds) {
                            outer.realm.executeTransactionAsync(new a_2(id, 5));
                        }
                    }
                    if (!outerResume.isEmpty()) {
                        for (ResumeModel r : (List<ResumeModel>) outerResume) {
                            outer.realm.executeTransactionAsync(new MovieResumeTransaction(r, 0));
                        }
                    }
                }
                if (!outer.destroyed) {
                    outer.setMovies(resumeR);
                }
                break;
            }
        }
    }
}
