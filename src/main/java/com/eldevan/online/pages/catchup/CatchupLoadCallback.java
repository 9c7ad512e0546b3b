package com.eldevan.online.pages.catchup;

import io.realm.j0_2;
import io.realm.u0;

/**
 * Kinds 0 and 1 only reselect the channel. Other kinds, used for custom group queries, show the
 * results themselves and move to the first row.
 */
public final class CatchupLoadCallback implements j0_2 {
    public final CatchUpFragment fragment;
    public final int kind;

    public CatchupLoadCallback(CatchUpFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void a(Object obj) {
        int kind = this.kind;
        u0 results = (u0) obj;
        switch (kind) {
            case 0:
                this.fragment.initChannelSelection();
                results.e();
                return;
            case 1:
                this.fragment.initChannelSelection();
                results.e();
                return;
            default:
                CatchUpFragment frag = this.fragment;
                frag.channelAdapter.setData(-1, results);
                frag.binding.channelList.setSelectedPosition(0);
                results.e();
                return;
        }
    }
}
