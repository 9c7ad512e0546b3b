/*
 * Callback passed to loadChannels, run once the fragment's channels are ready, with kind choosing
 * the follow-up. Kinds 0 and 3 rebuild the channel selection. Kind 4 fills the adapter with -1 and
 * jumps to the first row. Every other kind fills the adapter with 0 and keeps the current scroll
 * position.
 */
package com.eldevan.online.pages.catchup;

import actions.Action;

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
                fragment.channelAdapter.setData(0, fragment.channels);
                break;
            case 2:
                fragment.channelAdapter.setData(0, fragment.channels);
                break;
            case 3:
                this.fragment.initChannelSelection();
                break;
            case 4:
                // Kind 4 is used after a category switch, so the new list starts at its first row.
                fragment.channelAdapter.setData(-1, fragment.channels);
                fragment.binding.channelView.setSelectedPosition(0);
                break;
            default:
                fragment.channelAdapter.setData(0, fragment.channels);
                break;
        }
        // The returned value is always null; only the side effects matter.
        return null;
    }
}
