/*
 * Reacts to player events on the mobile movie screen. The end of playback closes the screen with a
 * notice, a ready state clears the retry counter, and buffering restarts the controls auto-hide
 * timer. An error either rebuilds the player from position 0 or, after repeated failures, shows a
 * playback error dialog. The retry counter lives on the activity and is reset only on a ready
 * state, so it counts failures in a row.
 */
package app.movie;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import com.eldevan.online.pages.movie.MovieMobilePlayerActivity;

import app.settings.PlaybackErrorDialogFragment;

public final class MovieMobilePlayerListener implements Player.Listener {

    public final MovieMobilePlayerActivity activity;

    public MovieMobilePlayerListener(MovieMobilePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlaybackStateChanged(int i) {
        if (i == Player.STATE_ENDED) {
            // The player is released before finish so playback stops at once.
            activity.releasePlayer();
            Toast.makeText(activity, activity.language.getMovie_ended(), Toast.LENGTH_LONG).show();
            activity.finish();
        } else if (i == Player.STATE_READY) {
            activity.retryCount = 0;


        } else if (i == Player.STATE_BUFFERING) {
            // The timer is rescheduled only while the controls are showing, so buffering never
            // brings hidden controls back.
            if (activity.controlsLayout.getVisibility() == View.VISIBLE) {
                activity.hideHandler.removeCallbacks(activity.hideControlsRunnable);
                activity.scheduleHideControls();
            }
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        // A stream that fell behind the live window is rebuilt at position 0, and this does not
        // count as a retry.
        if (error.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
            activity.releasePlayer();
            activity.preparePlayer(0, activity.movieUrl);

        } else {
            // Counter values 0 to 3 lead to a retry, so the fifth failure in a row, with
            // retryCount already 4, gives up.
            if (activity.retryCount > 3) {
                activity.releasePlayer();
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                Fragment existingFragment = fragmentManager.findFragmentByTag("fragment_error");
                // If an error dialog is already present, it is removed and no new one is shown for
                // this error.
                if (existingFragment != null) {
                    utils.ViewUtils.removeAndCommit(transaction, existingFragment, null, false);
                    return;
                }
                PlaybackErrorDialogFragment exitDialogFragment = PlaybackErrorDialogFragment.newInstance(activity.language.getPlay_back_error(), activity.language.getPlay_back_error_description(), true);
                // This is the mode 1 callback, whose OK path only finishes the activity.
                exitDialogFragment.exitListener = new MovieMobilePlayerCallback(activity, 1);
                exitDialogFragment.show(fragmentManager, "fragment_error");

            } else {
                activity.retryCount++;
                activity.releasePlayer();
                activity.preparePlayer(0, activity.movieUrl);
            }
        }
    }
}
