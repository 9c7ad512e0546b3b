/*
 * Handles raw touches for three owners chosen by mode: 0 the episode dialog's close button, 1 its
 * see-all text, and any other value a TapTracker. For the buttons, a press tints the control, and
 * a release restores the tint and acts. For the tracker, each release counts as a tap. owner is
 * cast according to mode, so mode and owner type must match.
 */
package app.settings;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.eldevan.online.R;
import com.eldevan.online.pages.series.SeriesMobilePlayerActivity;

import gestures.TapTracker;

public final class OnTouchActionListener implements View.OnTouchListener {
    public final int mode;
    public final Object owner;

    public OnTouchActionListener(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (mode) {
            case 0: {
                EpisodeFragment fragment = (EpisodeFragment) owner;
                // A cancel only restores the normal color and triggers nothing.
                if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    fragment.closeButton.setColorFilter(fragment.getResources().getColor(R.color.trans_parent));
                }
                // Returning true on ACTION_DOWN claims the gesture, so the later ACTION_UP reaches
                // this listener; every other event returns false.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    fragment.closeButton.setColorFilter(fragment.getResources().getColor(R.color.hover_color));
                    return true;
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    fragment.closeButton.setColorFilter(fragment.getResources().getColor(R.color.trans_parent));
                    fragment.dismiss();
                    return false;
                } else {
                    return false;
                }
            }
            case 1: {
                EpisodeFragment fragment = (EpisodeFragment) owner;
                if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    fragment.seeAllText.setTextColor(fragment.getResources().getColor(R.color.gray));
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    fragment.seeAllText.setTextColor(fragment.getResources().getColor(R.color.hover_color));
                    return true;
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    fragment.seeAllText.setTextColor(fragment.getResources().getColor(R.color.gray));
                    // The player is released before its activity finishes, and the dialog is
                    // dismissed last.
                    SeriesMobilePlayerActivity activity = fragment.playerHost.activity;
                    activity.releasePlayer();
                    activity.finish();
                    fragment.dismiss();
                    return false;
                } else {
                    return false;
                }
            }
            default: {
                TapTracker tap = (TapTracker) owner;
                // Only ACTION_UP counts. The method returns false for every event, so other touch
                // handling on the view still runs.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // a tap more than 300 ms after the previous one starts a new sequence
                    long duration = SystemClock.uptimeMillis() - tap.lastTapTime;
                    // A negative duration also resets. Example: last tap at 1000 ms and a release
                    // at 1250 gives 250, so tapPending keeps the value the last tap left. A
                    // release at 1400 gives 400, so handleTap runs with tapPending false.
                    boolean newSequence = duration < 0 || duration > 300;
                    if (newSequence) {
                        tap.tapPending = false;
                    }
                    tap.handleTap();
                    tap.tapPending = true;
                    tap.lastTapTime = SystemClock.uptimeMillis();
                }
                return false;
            }
        }
    }
}
