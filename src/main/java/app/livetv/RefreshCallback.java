package app.livetv;

import actions.Action;

/**
 * Runs when the live page's channel query has delivered. Kind 0 hands the new channels to the
 * channel list (after refresh, a search or a favourite or lock change in its own category); kind
 * 1 plays the restored channel once the page's first load is in (see restoreChannelPosition).
 */
public final class RefreshCallback implements Action {
    public final LiveTvFragment fragment;
    public final int kind;

    public RefreshCallback(LiveTvFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final Object run() {
        LiveTvFragment fragment = this.fragment;
        switch (kind) {
            case 0:
                fragment.channelAdapter.setData(fragment.selectedIndices[1], fragment.channels);
                return null;
            default:
                fragment.restoreChannelPosition();
                return null;
        }
    }
}
