/*
 * Reacts to the results of LoadTask work for a BaseActivity. runAction picks one step by mode.
 * onContentLoaded sorts a loaded ListItem list into three lists on MyApp. It then either shows the
 * stored EPGChannel rows, when they are still fresh, or starts a new LoadTask whose success goes
 * to a CaptureCallback and whose failure comes back here with mode 0. onContentLoaded clears the
 * static busy flag on each of its paths.
 */
package com.eldevan.online.base;

import android.widget.Toast;

import com.eldevan.online.app.MyApp;
import com.eldevan.online.models.EPGChannel;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.List;

import playlist.ListItem;
import tasks.ActionListener;
import tasks.LoadTask;

// Callback of the content loading tasks; sorts the loaded playlist into live, movie and series lists
public final class ContentListCallback implements ActionListener {
    public final BaseActivity activity;
    /**
     * 0 reloads channels, 1 reloads content, 2 clears the busy flag and shows loading, and any
     * other value shows the error toast.
     */
    public final int mode;

    public ContentListCallback(BaseActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    public void runAction() {
        switch (mode) {
            case 0:
                activity.loadChannels();
                return;
            case 1:
                activity.loadContent();
                return;
            case 2:
                BaseActivity.setBusy(false);
                // UI calls are skipped once the activity is destroyed; the busy flag is cleared
                // either way.
                if (!activity.destroyed) {
                    activity.setLoading(true);
                }
                return;
            default:
                // Show the error and stop loading
                if (!activity.destroyed) {
                    activity.setLoading(false);
                    Toast.makeText(activity.getApplicationContext(), 
                                 activity.wordModels.getUser_incorrect(), 
                                 Toast.LENGTH_SHORT).show();
                }
                BaseActivity.setBusy(false);
                return;
        }
    }

    @Override
    public void onContentLoaded(Object content) {
        // The content must be a List of ListItem; any other type fails with a ClassCastException
        // here or in the loop.
        List items = (List) content;
        boolean empty = items.isEmpty();
        if (empty) {
            activity.setLoading(false);
            Toast.makeText(activity.getApplicationContext(), activity.wordModels.getUser_incorrect(), Toast.LENGTH_SHORT).show();
        } else if (!activity.destroyed) {
            ArrayList liveItems = new ArrayList();
            ArrayList movieItems = new ArrayList();
            ArrayList seriesItems = new ArrayList();

            for (ListItem item : (List<ListItem>) items) {
                String itemUrl = item.url;
                String itemName = item.getTitle().toLowerCase();

                // -1 = skipped, 0 = live, 1 = movie, 2 = series
                final int type;
                if (itemUrl != null && !itemUrl.isEmpty()) {
                    // Movie markers win over series: a URL with "movie/", "movies/", "vod/" or
                    // "video/", or a lower-cased title holding "vod" or "movie", makes a movie
                    // even if it also says series. For example ".../series/7" titled "News" is
                    // series, and ".../live/7" titled "News" is live.
                    if (!itemUrl.contains("movie/") && !itemUrl.contains("=movie") && !itemUrl.contains("==movie") && !itemUrl.contains("movies/") && !itemUrl.contains("vod/") && !itemUrl.contains("video/") && !itemName.contains("vod") && !itemName.contains("movie")) {
                        type = (itemUrl.contains("series/") || itemName.contains("series")) ? 2 : 0;
                    } else {
                        type = 1;
                    }
                } else {
                    // Items with a null or empty URL go into none of the lists.
                    type = -1;
                }
                if (type != -1) {
                    if (type == 0) liveItems.add(item);
                    else if (type == 1) movieItems.add(item);
                    else seriesItems.add(item);
                }
            }

            MyApp app = (MyApp) activity.getApplicationContext();
            app.liveList = liveItems;
            app.movieList = movieItems;
            app.seriesList = seriesItems;

            // Read before the freshness check so the same rows go either to setChannels or to the
            // CaptureCallback.
            AbstractCollection channels = activity.realm.where(EPGChannel.class).findAll();
            List favoriteChannels = activity.appHelper.getFavoriteChannels();
            List recentChannels = activity.appHelper.getRecentChannels();

            if (!channels.isEmpty() && !BaseActivity.isRefreshing) {
                long now = System.currentTimeMillis() / 1000L;
                // Times are in seconds. With interval 2 and last update 1000, the stored channels
                // count as fresh while now is at most 145000; isRefreshing forces a reload.
                long lastUpdate = activity.appHelper.getLastUpdateTime();
                // Stored channels are still fresh: show them without reloading
                if (now <= activity.appHelper.getRefreshInterval() * 72000L + lastUpdate) {
                    if (!activity.destroyed) {
                        activity.setChannels(new ArrayList<>(channels));
                    }
                    BaseActivity.setBusy(false);
                    return;
                }
            }

            LoadTask previous = activity.loadTask;
            // Only one task is kept in activity.loadTask, so an unfinished one is flagged and
            // cancelled before it is replaced.
            if (previous != null && !previous.finished) { previous.cancelled = true; previous.cancel(true); }
            LoadTask task = new LoadTask(activity, 0);
            activity.loadTask = task;
            task.successCallback = new CaptureCallback(activity, channels, favoriteChannels, recentChannels, 0);
            ContentListCallback channelsFallback = new ContentListCallback(activity, 0);
            task.failureCallback = channelsFallback;
            task.execute(null, null);
        }
        // Runs right after the new task is started, not when it ends.
        BaseActivity.setBusy(false);
    }
}
