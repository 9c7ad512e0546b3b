package app.movie;

import android.view.View;

import com.eldevan.online.pages.movie.MovieMobilePlayerActivity;

import app.settings.ExitListener;
import app.settings.ConfirmDialogListener;

/**
 * Shared callback for the mobile player screen. Mode 0 handles showing controls and a full exit;
 * any other mode ignores onCancelClicked and only finishes the activity on exit.
 * Mode 2, the resume prompt, resumes on OK and otherwise starts the film from the beginning.
 */
public final class MovieMobilePlayerCallback implements ConfirmDialogListener, ExitListener {

    public final int mode;
    public final MovieMobilePlayerActivity activity;

    public MovieMobilePlayerCallback(MovieMobilePlayerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onCancelClicked() {

        switch (mode) {
            case 0:
                // Cancel any pending hide first, so an older timer cannot hide the controls just
                // shown; a fresh hide is scheduled at the end.
                activity.hideHandler.removeCallbacks(activity.hideControlsRunnable);
                activity.controlsLayout.setVisibility(View.VISIBLE);
                activity.controlsFocusView.requestFocus();
                activity.scheduleHideControls();
                break;
        }
    }

    @Override
    public void onDismissed() {
        // The resume prompt closed without OK: the film starts from the beginning.
        if (mode == 2 && activity.player == null && !activity.isFinishing()) {
            activity.startPlayback(0);
        }
    }

    @Override
    public void onOkClicked() {
        switch (mode) {
            case 0:
                // Close the exit dialog and release the player before finishing, so playback does
                // not outlive the screen.
                activity.exitDialog.dismiss();
                activity.releasePlayer();
                activity.finish();

                break;
            case 2:
                activity.startPlayback(activity.resumePosition);
                activity.resumeDialog.dismiss();
                break;
            default:
                activity.finish();

        }
    }
}
