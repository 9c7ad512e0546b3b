package com.eldevan.online.pages.catchup;

import actions.Action;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

/**
 * Runs the stored action when the query result arrives, then removes the result's change
 * listeners. Mode 0 requires a non-null action, while other modes accept null.
 */
public final class RealmSuccessCallback implements RealmChangeListener {
    public final int mode;
    public final Action callback;

    public RealmSuccessCallback(Action callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void onChange(Object result) {
        RealmResults results = (RealmResults) result;
        switch (mode) {
            case 0:
                callback.run();
                results.removeAllChangeListeners();
                break;
            default:
                if (callback != null) {
                    callback.run();
                }

                results.removeAllChangeListeners();
        }
    }
}
