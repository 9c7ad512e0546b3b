package app.livetv;

import com.eldevan.online.base.helper.CompletionListener;
import com.eldevan.online.models.CategoryModel;

/**
 * Runs once a favourite (kind 0) or lock (kind 1) change of the channel at position is stored.
 * While the favourites (lock: the locked channels) category is shown its channels are reloaded,
 * otherwise only that row is redrawn. The saved copy of the list is brought up to date and the
 * category row (favourites or locked channels), whose count changed, is redrawn.
 */
public final class ToggleCallback implements CompletionListener {
    public final LiveTvFragment fragment;
    public final int position;
    public final int kind;

    public ToggleCallback(LiveTvFragment fragment, int position, int kind) {
        this.fragment = fragment;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public final void onDone() {
        LiveTvFragment fragment = this.fragment;
        String shown = ((CategoryModel) fragment.categories.get(fragment.selectedIndices[0])).getId();
        switch (kind) {
            case 0:
                if (!shown.equalsIgnoreCase("fav_id")) {
                    fragment.channelAdapter.notifyItemChanged(position);
                } else {
                    fragment.loadChannels(new RefreshCallback(fragment, 0));
                }
                fragment.appHelper.setFavoriteChannels(fragment.appHelper.favoriteChannelNames());
                redrawRow(fragment, "fav_id");
                return;
            default:
                if (!shown.equalsIgnoreCase("lock_id")) {
                    fragment.channelAdapter.notifyItemChanged(position);
                } else {
                    fragment.loadChannels(new RefreshCallback(fragment, 0));
                }
                fragment.appHelper.setLockedChannels(fragment.appHelper.lockedChannelNames());
                redrawRow(fragment, "lock_id");
        }
    }

    // The row of the fixed category with this id, where the page lists it
    static void redrawRow(LiveTvFragment fragment, String id) {
        for (int i = 0; i < fragment.categories.size(); i++) {
            if (((CategoryModel) fragment.categories.get(i)).getId().equals(id)) {
                fragment.categoryAdapter.notifyItemChanged(i);
            }
        }
    }
}
