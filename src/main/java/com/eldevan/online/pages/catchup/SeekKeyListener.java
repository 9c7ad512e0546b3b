package com.eldevan.online.pages.catchup;

import android.view.KeyEvent;
import android.view.View;

import com.eldevan.online.pages.series.SeriesPlayerActivity;

/**
 * Left and right on the TV series player's seek bar (kind 1) step back or forward 10 seconds and
 * keep the controls up; other keys go on to the seek bar.
 */
public final class SeekKeyListener implements View.OnKeyListener {
    public final SeriesPlayerActivity activity;
    public final int kind;

    public SeekKeyListener(SeriesPlayerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            activity.rewind(10);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            activity.fastForward(10);
        } else {
            return false;
        }
        activity.handler.removeCallbacks(activity.hideControlsRunnable);
        activity.scheduleHideControls();
        return true;
    }
}
