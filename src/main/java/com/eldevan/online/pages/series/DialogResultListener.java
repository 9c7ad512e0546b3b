package com.eldevan.online.pages.series;

import app.settings.ConfirmDialogListener;

/**
 * The TV series player's dialog answers. Kind 0 is the resume prompt, 1 the exit prompt and 2 the
 * playback error dialog, whose cancel button is Play Next.
 */
public final class DialogResultListener implements ConfirmDialogListener {
    public final SeriesPlayerActivity activity;
    public final int kind;

    public DialogResultListener(SeriesPlayerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onOkClicked() {
        switch (kind) {
            case 0:
                // Resume at the saved position
                activity.resumeDialog.dismiss();
                activity.showControls();
                activity.startPlayer(activity.resumePosition, activity.streamUrl);
                return;
            case 1:
                activity.exitDialog.dismiss();
                // Releasing first stores the resume position before the activity closes.
                activity.releasePlayer();
                activity.finish();
                return;
            default:
                activity.finish();
        }
    }

    @Override
    public void onCancelClicked() {
        switch (kind) {
            case 0:
                startFromBeginning();
                return;
            case 1:
                activity.showControls();
                return;
            default:
                activity.playNextEpisode();
        }
    }

    /**
     * The resume prompt closed by Back starts from the beginning too. The dialog also reports its
     * dismissal after OK or cancel, once a player exists, and that changes nothing.
     */
    @Override
    public void onDismissed() {
        if (kind == 0 && activity.player == null) {
            startFromBeginning();
        }
    }

    private void startFromBeginning() {
        activity.showControls();
        activity.startPlayer(0L, activity.streamUrl);
    }
}
