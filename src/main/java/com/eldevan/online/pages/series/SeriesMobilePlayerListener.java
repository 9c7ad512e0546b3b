package com.eldevan.online.pages.series;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import app.settings.PlaybackErrorDialogFragment;

/**
 * The phone series player's playback states and errors, as SeriesPlayerListener does for the TV
 * player: the end of an episode starts the next one (or closes after the last), and a failed
 * stream is restarted up to four times before the error dialog offers Exit or Play Next.
 */
public final class SeriesMobilePlayerListener implements Player.Listener {
    public final SeriesMobilePlayerActivity activity;

    public SeriesMobilePlayerListener(SeriesMobilePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        if (state == Player.STATE_ENDED) {
            activity.releasePlayer();
            if (activity.currentEpisode < activity.episodeModels.size() - 1) {
                activity.currentEpisode++;
                activity.playEpisode(activity.currentEpisode);
            } else {
                activity.finish();
            }
        } else if (state == Player.STATE_READY) {
            // Only consecutive failures count toward the retry limit
            activity.retryCount = 0;
        } else if (state == Player.STATE_BUFFERING && activity.controlsLayout.getVisibility() == View.VISIBLE) {
            activity.handler.removeCallbacks(activity.hideControlsTask);
            activity.scheduleHideControls();
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        // Behind the live window: start again from the saved position, without counting a retry
        if (error.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
            activity.releasePlayer();
            activity.resumePosition = activity.getResumePosition(activity.keyResume);
            activity.startPlayback(activity.resumePosition, activity.streamUrl);
            return;
        }
        if (activity.retryCount <= 3) {
            activity.retryCount++;
            activity.releasePlayer();
            activity.startPlayback(0L, activity.streamUrl);
            return;
        }
        activity.releasePlayer();
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment existing = fragmentManager.findFragmentByTag("fragment_error");
        // A dialog already added under the tag is left as it is
        if (existing == null) {
            PlaybackErrorDialogFragment dialog = PlaybackErrorDialogFragment.newInstance(activity.strings.getPlay_back_error(), activity.strings.getPlay_back_error_description(), false);
            dialog.exitListener = new PlayerActionCallback(activity, 2);
            try {
                dialog.show(fragmentManager, "fragment_error");
            } catch (IllegalStateException ignored) {
                // The activity is being saved; the player stays released
            }
        }
    }
}
