/*
 * Runs after the favourite (kind 0) or lock (other kinds) status of the channel at position
 * changes. When the current category is the matching list, "fav_id" or "lock_id", the channel list
 * is reloaded, because the changed channel may join or leave it. Otherwise only that channel's row
 * is redrawn. In both cases the cached names are then refreshed from AppHelper and a fixed
 * category row is redrawn.
 */
package com.eldevan.online.pages.catchup;

import com.eldevan.online.base.helper.CompletionListener;
import com.eldevan.online.base.helper.AppHelper;

public final class CatchupCategoryCallback implements CompletionListener {
    public final CatchUpFragment fragment;
    public final int kind;
    public final int position;

    public CatchupCategoryCallback(CatchUpFragment fragment, int position, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void onDone() {
        switch (kind) {
            case 0: {
                CatchUpFragment fragment = this.fragment;
                if (!fragment.categories.get(fragment.categoryIndex).getId().equalsIgnoreCase("fav_id")) {
                    fragment.channelAdapter.notifyItemChanged(position);
                } else {
                    // The reload ends in deferred action 1, which resets the adapter with the new
                    // channels.
                    fragment.loadChannels(new CatchupDeferredAction(fragment, 1));
                }
                // The cached names are refreshed on both branches, so later category lookups see
                // the change.
                fragment.appHelper.setFavoriteChannels(AppHelper.getInstance(fragment.requireContext()).favoriteChannelNames());
                fragment.categoryAdapter.notifyItemChanged(3);
                break;
            }
            default: {
                CatchUpFragment fragment = this.fragment;
                if (!fragment.categories.get(fragment.categoryIndex).getId().equalsIgnoreCase("lock_id")) {
                    fragment.channelAdapter.notifyItemChanged(position);
                } else {
                    fragment.loadChannels(new CatchupDeferredAction(fragment, 2));
                }
                fragment.appHelper.setLockedChannels(AppHelper.getInstance(fragment.requireContext()).lockedChannelNames());
                fragment.categoryAdapter.notifyItemChanged(4);
                break;
            }
        }
    }
}
