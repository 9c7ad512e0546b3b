/*
 * Handles row events from channel lists on three screens, picked by kind: 0 the catch-up page, 1
 * the search dialog, and any other value the live TV page. Each call passes the item, its row, and
 * two flags. A true selected flag means the row was activated, a true toggleFavorite flag means a
 * favourite toggle, and neither means the row took focus. Activation runs the parental checks,
 * then either opens a PIN dialog or acts on the channel, while focus records the row and refreshes
 * what the screen shows for it. owner is cast to the class its kind names, so both must match.
 */
package com.eldevan.online.pages.catchup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.eldevan.online.base.ParentalControl;
import com.eldevan.online.base.helper.AppHelper;
import com.eldevan.online.base.helper.ChannelFlagUpdate;
import com.eldevan.online.models.CategoryModel;
import com.eldevan.online.models.EPGChannel;
import com.eldevan.online.pages.MainActivity;

import locks.ChannelLockCallback;

import listeners.ChannelActionListener;

import app.livetv.LiveTvFragment;

import callbacks.ResultCallback;

import app.settings.LockDialogFragment;
import app.settings.SearchFragment;

public final class ChannelClickHandler implements ChannelActionListener {
    public final int kind;
    public final Fragment owner;

    public ChannelClickHandler(int kind, Fragment owner) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * selected and toggleFavorite are unboxed, so null flags throw; selected is tested first, so
     * when both are true only the selection runs.
     */
    public final void onChannelAction(Object item, Integer position, Boolean selected, Boolean toggleFavorite) {
        switch (this.kind) {
            case 0: {
                CatchUpFragment fragment = (CatchUpFragment) this.owner;
                EPGChannel channel = (EPGChannel) item;
                if (selected) {
                    // In the All category, a channel whose own category is under parental control
                    // needs the PIN.
                    if (fragment.categories.get(fragment.categoryIndex).getId().equalsIgnoreCase("all_id")
                            && ParentalControl.isCategoryLocked(fragment.appHelper, channel.getCategory_id(), channel.getCategory_name())) {
                        fragment.showChannelLockDialog(channel, position, 0);
                    } else if (!ParentalControl.isCategoryLocked(fragment.appHelper, channel.getCategory_id(), channel.getCategory_name())
                            && !fragment.categories.get(fragment.categoryIndex).getId().equalsIgnoreCase("lock_id")
                            && channel.is_locked()) {
                        // Outside lock_id, a channel locked on its own needs the PIN when its
                        // category is not locked. Trace: in lock_id a locked channel loads its
                        // guide at once, and a channel of a locked category outside All also loads
                        // without a PIN.
                        fragment.showChannelLockDialog(channel, position, 0);
                    } else {
                        // Only an accepted selection moves channelIndex before its guide is
                        // requested.
                        fragment.channelIndex = position;
                        fragment.fetchEpg();
                    }
                } else if (toggleFavorite) {
                    // Favourites are left unchanged while a category listed in
                    // ParentalControl.lockedLiveIds is shown. The update goes through the database
                    // with a callback bound to this fragment and position.
                    if (!ParentalControl.lockedLiveIds.contains(fragment.categories.get(fragment.categoryIndex).getId())) {
                        AppHelper helper = AppHelper.getInstance(fragment.requireContext());
                        String name = channel.getName();
                        // The new flag is computed before the async transaction, so it writes the
                        // opposite of the value seen at the click.
                        boolean favorite = !channel.is_favorite();
                        CatchupCategoryCallback categoryCallback = new CatchupCategoryCallback(fragment, position, 0);
                        helper.realm.executeTransactionAsync(new ChannelFlagUpdate(1, name, favorite), new ResultCallback(14, categoryCallback), null);
                    }
                } else {
                    // Column 1 is the channel list. Storing the row here lets restoreFocus
                    // restore focus to it.
                    fragment.selectedPositions[1] = position;
                    fragment.focusedColumn = 1;
                    MainActivity activity = fragment.activity;
                    if (activity != null) {
                        activity.returnToMenu = false;
                    }
                }
                return;
            }
            case 1: {
                SearchFragment fragment = (SearchFragment) this.owner;
                EPGChannel channel = (EPGChannel) item;
                // lastSelected is stored for every event, whether activation or focus.
                fragment.lastSelected = position;
                if (selected) {
                    // As in the live page's own list, the lock category skips the channel lock, and
                    // unlocked channels always pass this test. Outside All they are selected at once.
                    if ("lock_id".equals(fragment.category.getId()) || !channel.is_locked()) {
                        if (!"all_id".equals(fragment.category.getId())) {
                            fragment.listener.select(channel);
                            fragment.dismiss();
                            return;
                        }
                        String categoryId = channel.getCategory_id();
                        String categoryName = channel.getCategory_name();
                        // In All the test depends on the playlist mode. In playlist mode, a
                        // category name containing "adult", "xxx" or "porn" needs the PIN.
                        // Otherwise only categories in ParentalControl.lockedLiveIds do. contains is
                        // case-sensitive, and a null name throws.
                        if (fragment.session.isPlaylistMode()
                                ? !categoryName.contains("adult") && !categoryName.contains("xxx")
                                && !categoryName.contains("porn") : !ParentalControl.lockedLiveIds.contains(categoryId)) {
                            fragment.listener.select(channel);
                            fragment.dismiss();
                            return;
                        }
                    }
                    // Reached by a locked channel outside lock_id, or in All by a category failing
                    // the test above. An open lock dialog is closed without opening another;
                    // otherwise a PIN dialog opens with ChannelLockCallback in mode 11.
                    FragmentManager fragmentManager = fragment.getChildFragmentManager();
                    FragmentTransaction transaction = utils.ViewUtils.beginTransaction(fragmentManager, fragmentManager);
                    Fragment previous = fragmentManager.findFragmentByTag("fragment_channel_lock");
                    if (previous != null) {
                        utils.ViewUtils.removeAndCommit(transaction, previous, null, false);
                    } else {
                        LockDialogFragment dialog = LockDialogFragment.newInstance(fragment.session.getParentalPin());
                        dialog.listener = new ChannelLockCallback(fragment, 11, channel);
                        dialog.show(fragmentManager, "fragment_channel_lock");
                    }
                }
                return;
            }
            default: {
                LiveTvFragment fragment = (LiveTvFragment) this.owner;
                EPGChannel channel = (EPGChannel) item;
                // A null channel, or a Realm object that is no longer valid, is ignored entirely.
                if (channel != null && channel.isValid()) {
                    if (selected) {
                        // The first selection after a category load only clears skipNextClick and
                        // plays nothing. While in full screen, a selection does nothing.
                        if (fragment.skipNextClick) {
                            fragment.skipNextClick = false;
                        } else if (!fragment.isFullScreen) {
                            // Activating the channel that is already playing goes full screen; in
                            // the resume_id category the channel row is reset to 0 first.
                            if (fragment.streamId.equalsIgnoreCase(channel.getStream_id())) {
                                if (fragment.categories.size() > fragment.selectedIndices[0]
                                        && ((CategoryModel) fragment.categories.get(fragment.selectedIndices[0])).getId().equalsIgnoreCase("resume_id")) {
                                    fragment.selectedIndices[1] = 0;
                                }
                                fragment.setFullScreen(true);
                            } else {
                                // Each category test starts with a size check on
                                // selectedIndices[0]; if that row is past the list, both lock
                                // tests fail and the channel plays directly.
                                if (fragment.categories.size() > fragment.selectedIndices[0]
                                        && ((CategoryModel) fragment.categories.get(fragment.selectedIndices[0])).getId().equalsIgnoreCase("all_id")
                                        && ParentalControl.isCategoryLocked(fragment.appHelper, channel.getCategory_id(), channel.getCategory_name())) {
                                    fragment.showChannelLock(channel, position, 0);
                                } else if (fragment.categories.size() > fragment.selectedIndices[0]
                                        && !ParentalControl.isCategoryLocked(fragment.appHelper, channel.getCategory_id(), channel.getCategory_name())
                                        && !((CategoryModel) fragment.categories.get(fragment.selectedIndices[0])).getId().equalsIgnoreCase("lock_id")
                                        && channel.is_locked()) {
                                    fragment.showChannelLock(channel, position, 0);
                                } else {
                                    // Only playback updates selectedIndices[1]; the lock branches
                                    // leave it unchanged.
                                    fragment.selectedIndices[1] = position;
                                    fragment.playChannel(channel);
                                }

                                // Runs whether the channel played or a lock dialog opened, but
                                // only for a row different from savedIndices[1], so activating the
                                // same row again skips the guide and info refresh.
                                if (fragment.savedIndices[1] != position.intValue()) {
                                    fragment.savedIndices[1] = position;
                                    fragment.focusedGroup = 1;
                                    MainActivity activity = (MainActivity) fragment.mainActivity;
                                    if (activity != null) {
                                        activity.returnToMenu = false;
                                    }

                                    // A pending epgRequest is removed before the new request
                                    // starts, so an earlier post cannot run after it. In playlist
                                    // mode no guide is requested and the guide is cleared
                                    // instead.
                                    if (!fragment.appHelper.isPlaylistMode()) {
                                        fragment.handler.removeCallbacks(fragment.epgRequest);
                                        fragment.requestEpg(channel.getStream_id());
                                    } else {
                                        fragment.updateEpg(null);
                                    }

                                    fragment.selectedChannelName = channel.getName();
                                    fragment.showChannelName();
                                    fragment.updateFavoriteState(channel.is_favorite());
                                    fragment.updateChannelInfo(fragment.savedIndices[1]);
                                }
                            }
                        }
                    } else if (toggleFavorite) {
                        // updateFavoriteState reads channel.is_favorite() right after
                        // toggleFavorite returns.
                        fragment.toggleFavorite(channel, position);
                        fragment.updateFavoriteState(channel.is_favorite());
                    } else {
                        // On focus the row and focus group are recorded; outside full screen the
                        // guide, channel name and favourite state are also refreshed for that
                        // channel.
                        fragment.savedIndices[1] = position;
                        fragment.focusedGroup = 1;
                        MainActivity activity = (MainActivity) fragment.mainActivity;
                        if (activity != null) {
                            activity.returnToMenu = false;
                        }

                        if (!fragment.isFullScreen) {
                            // a player in the wrong state ends the update quietly
                            if (!fragment.appHelper.isPlaylistMode()) {
                                fragment.handler.removeCallbacks(fragment.epgRequest);
                                try {
                                    fragment.requestEpg(channel.getStream_id());
                                } catch (IllegalStateException e) {
                                    return;
                                }
                            } else {
                                try {
                                    fragment.updateEpg(null);
                                } catch (IllegalStateException e) {
                                    return;
                                }
                            }

                            try {
                                fragment.selectedChannelName = channel.getName();
                                fragment.showChannelName();
                                fragment.updateFavoriteState(channel.is_favorite());
                            } catch (IllegalStateException e) {
                                return;
                            }

                            // updateChannelInfo is outside the try blocks, so an
                            // IllegalStateException from it is not caught here.
                            fragment.updateChannelInfo(fragment.savedIndices[1]);
                        }
                    }
                }
                return;
            }
        }
    }
}
