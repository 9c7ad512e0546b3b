/*
 * Runs as a self-rescheduling Runnable: the host posts it once, and each run posts it again on the
 * host's own handler. The kind decides which host type the Object is cast to and which views are
 * written. The catch-up branch reads the page's dayEvents and epgAdapter, and it always posts
 * again after a minute. The player branches read the player's position and duration and write them
 * as text and as a percentage. They post again after a second only while the player is non-null.
 */
package progress;

import com.eldevan.online.models.CatchUpEpg;
import com.eldevan.online.pages.catchup.CatchUpFragment;
import com.eldevan.online.pages.movie.MoviePlayerBase;
import com.eldevan.online.pages.series.SeriesMobilePlayerActivity;
import com.eldevan.online.pages.series.SeriesPlayerActivity;
import com.eldevan.online.util.AppUtils;

import adapters.ChannelAdapter;

/**
 * Repeating progress updates. Kinds 16 (both film players), 17 (phone series player) and 18 (TV
 * series player) show the position, the duration and the seek bar (0-100 %) once a second while a
 * player exists. Kind 15 moves the catch-up page's now-playing mark to the programme on air,
 * once a minute.
 */
public final class ProgressUpdateTask implements Runnable {
    public final int kind;
    public final Object host;

    public ProgressUpdateTask(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    // Percent of the duration; 0 while the duration is not known yet
    private static int percent(long position, long duration) {
        // Multiplies before dividing, in long: a position of 30000 in a duration of 120000 gives
        // 3000000 / 120000 = 25. A duration not above zero returns 0 instead of dividing.
        return duration > 0 ? (int) (position * 100L / duration) : 0;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 15: {
                CatchUpFragment fragment = (CatchUpFragment) host;
                // Seconds, the unit that the event timestamps are compared in below.
                long now = System.currentTimeMillis() / 1000L;
                int onAir = -1;
                // There is no break, so when events overlap, the last one covering now wins. The
                // stop time is exclusive, and onAir stays -1 when no event covers now.
                for (int i = 0; i < fragment.dayEvents.size(); i++) {
                    CatchUpEpg event = (CatchUpEpg) fragment.dayEvents.get(i);
                    if (event.getStart_timestamp() <= now && now < event.getStop_timestamp()) {
                        onAir = i;
                    }
                }
                ChannelAdapter adapter = fragment.epgAdapter;
                int old = adapter.highlightedPosition;
                // Rows are redrawn only on a change: the old row loses the mark and the new one
                // gets it. A value of -1 is skipped because it names no row.
                if (onAir != old) {
                    adapter.highlightedPosition = onAir;
                    if (old != -1) {
                        adapter.notifyItemChanged(old);
                    }
                    if (onAir != -1) {
                        adapter.notifyItemChanged(onAir);
                    }
                }
                // Posted again whatever was found, so nothing here ends the minute chain.
                fragment.handler.postDelayed(this, 60000L);
                return;
            }
            case 16: {
                MoviePlayerBase activity = (MoviePlayerBase) host;
                // A null player ends the chain, since no repost happens; the host must post this
                // again to restart the updates.
                if (activity.player != null) {
                    long position = activity.player.getCurrentPosition();
                    long duration = activity.player.getDuration();
                    activity.startTime.setText(AppUtils.formatTime(position, false, false));
                    activity.endTime.setText(AppUtils.formatTime(duration, false, false));
                    activity.seekBar.setProgress(percent(position, duration));
                    activity.hideHandler.postDelayed(this, 1000L);
                }
                return;
            }
            case 17: {
                SeriesMobilePlayerActivity activity = (SeriesMobilePlayerActivity) host;
                if (activity.player != null) {
                    long position = activity.player.getCurrentPosition();
                    long duration = activity.player.getDuration();
                    activity.startTime.setText(AppUtils.formatTime(position, false, false));
                    activity.endTimeText.setText(AppUtils.formatTime(duration, false, false));
                    activity.seekBar.setProgress(percent(position, duration));
                    activity.handler.postDelayed(this, 1000L);
                }
                return;
            }
            // Kind 18 and any other kind land here.
            default: {
                SeriesPlayerActivity activity = (SeriesPlayerActivity) host;
                if (activity.player != null) {
                    long position = activity.player.getCurrentPosition();
                    long duration = activity.player.getDuration();
                    activity.txt_start_time.setText(AppUtils.formatTime(position, false, false));
                    activity.txt_end_time.setText(AppUtils.formatTime(duration, false, false));
                    activity.seekBar.setProgress(percent(position, duration));
                    activity.handler.postDelayed(this, 1000L);
                }
            }
        }
    }
}
