/*
 * Answers the player's confirm dialogs, with type choosing the dialog. Type 0 resumes or restarts
 * the stream, type 1 handles leaving the player, and any other type moves to the next episode on
 * cancel and closes on OK. Every branch reaches straight into the activity's fields, so
 * controlsLayout, playButton, handler and the dialogs must already exist when a button fires.
 */
package com.eldevan.online.pages.series;

import android.view.View;

import app.settings.ConfirmDialogListener;

public final class PlayerActionCallback implements ConfirmDialogListener {
    public final int type;

    public final SeriesMobilePlayerActivity activity;


    public PlayerActionCallback(SeriesMobilePlayerActivity activity, int index) {
        this.type = index;
        this.activity = activity;
    }



    @Override

    public void onCancelClicked() {
        switch (type) {
            case 0:
                // Cancel on the type 0 prompt plays the same stream from position zero instead of
                // the saved position.
                restartPlayback();
                return;
            case 1:
                this.activity.handler.removeCallbacks(this.activity.hideControlsTask);
                this.activity.controlsLayout.setVisibility(View.VISIBLE);
                this.activity.scheduleHideControls();
                this.activity.playButton.requestFocus();
                return;
            default:
                SeriesMobilePlayerActivity activity = this.activity;
                // Advances only when a later episode exists. With five episodes, index 3 moves to
                // 4, while index 4 does nothing.
                if (activity.currentEpisode < activity.episodeModels.size() - 1) {
                    activity.currentEpisode++;
                    activity.releasePlayer();
                    activity.playEpisode(activity.currentEpisode);
                }

                return;

        }
    }

    @Override

    public void onOkClicked() {
        switch (type) {
            case 0:
                SeriesMobilePlayerActivity activity = this.activity;
                // OK closes the prompt and resumes the same streamUrl at resumePosition.
                activity.resumeDialog.dismiss();
                activity.controlsLayout.setVisibility(View.VISIBLE);
                activity.playButton.requestFocus();
                String url = activity.streamUrl;
                activity.startPlayback(activity.resumePosition, url);
                // Pending hide tasks are removed before a new one is scheduled, so one auto-hide
                // timer runs at a time.
                activity.handler.removeCallbacks(activity.hideControlsTask);
                activity.scheduleHideControls();
                return;
            case 1:
                SeriesMobilePlayerActivity host = this.activity;
                host.exitDialog.dismiss();
                host.releasePlayer();
                host.finish();
                return;
            default:
                this.activity.finish();
                return;

        }
    }

    /**
     * Shared by cancel and dismiss of the type 0 prompt, so backing out of the prompt also plays
     * from the start.
     */
    public void restartPlayback() {
        SeriesMobilePlayerActivity activity = this.activity;
        activity.controlsLayout.setVisibility(View.VISIBLE);
        activity.startPlayback(0L, activity.streamUrl);
        activity.handler.removeCallbacks(activity.hideControlsTask);
        activity.scheduleHideControls();
        activity.playButton.requestFocus();
    }

    @Override

    public void onDismissed() {
        // Only type 0 reacts to a dismissal. Other dialogs closed without a button leave the
        // player as it was.
        switch (type) {
            case 0:
                restartPlayback();
                return;

        }
    }
}
