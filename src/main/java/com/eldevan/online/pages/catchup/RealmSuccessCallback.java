package com.eldevan.online.pages.catchup;

import actions.Action;

import io.realm.j0_2;
import io.realm.u0;

import java.util.ArrayList;

import app.livetv.LiveTvFragment;

/**
 * Runs the stored action when the query result arrives, then calls e() on the result. Mode 0
 * requires a non-null action, while other modes accept null.
 */
public final class RealmSuccessCallback implements j0_2 {
    public final int mode;
    public final Action callback;

    public RealmSuccessCallback(Action callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void a(Object result) {
        int mode = this.mode;
        Action callback = this.callback;
        u0 results = (u0) result;
        switch (mode) {
            case 0:
                callback.run();
                results.e();
                break;
            default:
                ArrayList allCategories = LiveTvFragment.allCategories;
                if (callback != null) {
                    callback.run();
                }

                results.e();
        }
    }
}
