package app.movie;

import com.eldevan.online.pages.movie.MoviePlayerActivity;

import app.settings.ExitListener;
import app.settings.PlayerAnalyticsListener;

/**
 * Shared callback for the movie player. Mode 0 shows controls and does a full exit; any other mode
 * only finishes the activity on exit.
 */
public final class MoviePlayerCallback implements PlayerAnalyticsListener, ExitListener {

    public final int mode;
    public final MoviePlayerActivity activity;

    public MoviePlayerCallback(MoviePlayerActivity activity, int mode) {

        this.mode = mode;
        this.activity = activity;

    }

    private void emptyAction() {
    }

    @Override
    public void onShowControls() {

        switch (mode) {
            case 0 ->
                    activity.showControls();
        }
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onExit() {
        switch (mode) {
            case 0:
                // Close the dialog, then release the player, then finish, so playback does not
                // continue after the screen closes.
                activity.exitDialog.P(false, false);
                activity.releasePlayer();
                activity.finish();
                break;
            default:
                activity.finish();

        }
    }
}
