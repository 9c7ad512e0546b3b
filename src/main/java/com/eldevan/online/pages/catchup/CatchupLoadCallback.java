/*
 * One-shot Realm listener for channel query results: it handles the first delivered change and
 * then removes every listener from those results, so later data changes do not run it again. Kinds
 * 0 and 1 rebuild the channel selection. Other kinds, such as the custom-group load in the
 * category handler, show the results and select the first row.
 */
package com.eldevan.online.pages.catchup;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

public final class CatchupLoadCallback implements RealmChangeListener {
    public final CatchUpFragment fragment;
    public final int kind;

    public CatchupLoadCallback(CatchUpFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onChange(Object result) {
        RealmResults results = (RealmResults) result;
        switch (kind) {
            case 0:
                this.fragment.initChannelSelection();
                // Removing all listeners here, not just this one, also detaches any other listener
                // left on the same results.
                results.removeAllChangeListeners();
                return;
            case 1:
                this.fragment.initChannelSelection();
                results.removeAllChangeListeners();
                return;
            default:
                CatchUpFragment fragment = this.fragment;
                // For the custom-group load these results are the same object the handler stored
                // in fragment.channels.
                fragment.channelAdapter.setData(-1, results);
                fragment.binding.channelView.setSelectedPosition(0);
                results.removeAllChangeListeners();
                return;
        }
    }
}
