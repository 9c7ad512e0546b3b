/*
 * Click handler for the mobile series player, where type chooses the action. Type 0 toggles
 * picture-in-picture, type 1 hides the controls bar, and any other type shows the bar and starts
 * its auto-hide.
 */
package com.eldevan.online.pages.series;

import android.os.Build;
import android.view.View;

public final class PlayerControlsClickListener implements View.OnClickListener {
    public final int type;
    public final SeriesMobilePlayerActivity activity;

    public PlayerControlsClickListener(SeriesMobilePlayerActivity activity, int type) {
        super();
        this.type = type;
        this.activity = activity;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View v) {
        switch(this.type) {
            case 0: {
                // Below API 26 the click does nothing, since picture-in-picture mode needs that
                // level.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    SeriesMobilePlayerActivity activity = this.activity;

                    // A press while already in picture-in-picture closes the player instead of
                    // returning to full screen.
                    if(activity.isInPictureInPictureMode()) {
                        activity.finish();
                    }
                    else {

                        activity.enterPictureInPicture();
                    }
                }

                return;
            }
            case 1: {
                SeriesMobilePlayerActivity activity = this.activity;
                if(activity.controlsLayout.getVisibility() == View.VISIBLE) {
                    // The pending auto-hide is cancelled so it cannot fire after the controls are
                    // hidden.
                    activity.handler.removeCallbacks(activity.hideControlsTask);
                    activity.controlsLayout.setVisibility(View.GONE);
                }

                return;
            }
            default: {
                SeriesMobilePlayerActivity activity = this.activity;
                // The bar is shown only from GONE. A click while it is visible does not restart
                // the auto-hide timer, and an INVISIBLE bar is left alone.
                if(activity.controlsLayout.getVisibility() == View.GONE) {
                    activity.controlsLayout.setVisibility(View.VISIBLE);
                    activity.scheduleHideControls();
                }

                return;
            }
        }
    }
}
