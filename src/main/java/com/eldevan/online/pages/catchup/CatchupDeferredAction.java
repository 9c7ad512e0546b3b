package com.eldevan.online.pages.catchup;

import actions.Action;

/**
 * Passed to loadChannels. Kinds 0 and 3 reselect the channel. Kind 4, used for fixed categories,
 * passes -1 and jumps to the first row. Every other kind passes 0; kinds 1 and 2 follow favourite
 * and lock changes.
 */
public final class CatchupDeferredAction implements Action {
    public final CatchUpFragment fragment;
    public final int kind;

    public CatchupDeferredAction(CatchUpFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object run() {
        switch (kind) {
            case 0:
                this.fragment.initChannelSelection();
                break;
            case 1:
                CatchUpFragment frag = this.fragment;
                frag.channelAdapter.setData(0, frag.channels);
                break;
            case 2:
                CatchUpFragment frag2 = this.fragment;
                frag2.channelAdapter.setData(0, frag2.channels);
                break;
            case 3:
                this.fragment.initChannelSelection();
                break;
            case 4:
                CatchUpFragment f4 = this.fragment;
                f4.channelAdapter.setData(-1, f4.channels);
                f4.binding.channelView.setSelectedPosition(0);
                break;
            default:
                CatchUpFragment frag5 = this.fragment;
                frag5.channelAdapter.setData(0, frag5.channels);
                break;
        }
        return null;
    }
}
