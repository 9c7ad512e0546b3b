package app.movie;

import com.eldevan.online.pages.movie.MoviePlayerActivity;

import app.settings.ExitListener;
import app.settings.ConfirmDialogListener;

/**
 * Shared callback for the movie player. Mode 0 shows controls and does a full exit; any other mode
 * only finishes the activity on exit.
 * Mode 2, the resume prompt, resumes on OK and otherwise starts the film from the beginning.
 */
public final class MoviePlayerCallback implements ConfirmDialogListener, ExitListener {

    public final int mode;
    public final MoviePlayerActivity activity;

    public MoviePlayerCallback(MoviePlayerActivity activity, int mode) {

        this.mode = mode;
        this.activity = activity;

    }

    @Override
    public void onCancelClicked() {

        switch (mode) {
            case 0 ->
                    activity.showControls();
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
                // Close the dialog, then release the player, then finish, so playback does not
                // continue after the screen closes.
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
