/*
 * Base activity for media playback that moves into picture-in-picture when the user leaves and
 * hides its controls while there. The static current holds the most recently created instance, and
 * inPip records a successful PiP entry, so finishIfInPip can close that player from anywhere.
 * Subclasses must assign playerView and controlsLayout before these callbacks run, since they are
 * used without null checks.
 */
package com.eldevan.online.base;

import android.app.PictureInPictureParams;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Rational;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;

import com.eldevan.online.base.view.SubtitleView;

public abstract class PlayerActivity extends AppCompatActivity {
    public ExoPlayer player;
    public static boolean inPip = false;

    public static PlayerActivity current;

    public static void finishIfInPip() {
        if (inPip && current != null) {
            // Moves the task to the back only when the activity is really in PiP on API levels
            // above O, then finishes the activity in either case.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O && current.isInPictureInPictureMode())
                current.moveTaskToBack(false);
            current.finish();
        }
    }

    public AspectRatioFrameLayout aspectRatioLayout;
    public PlayerView playerView;
    public ConstraintLayout controlsLayout;
    public SubtitleView subtitleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clears the reference only when it still points here, so an older instance destroyed
        // after a newer one was created leaves the newer reference intact.
        if (current != null && current == this) {
            current = null;
        }
    }

    @Override
    public final void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        if (isInPictureInPictureMode) {
            controlsLayout.setVisibility(View.GONE);
            playerView.setUseController(false);
        } else {
            controlsLayout.setVisibility(View.VISIBLE);
            playerView.setUseController(true);
            // Only leaving PiP clears inPip; enterPictureInPicture sets it once entry succeeds.
            inPip = false;
        }
    }

    // Switch to picture-in-picture when the user leaves the activity
    @Override
    public final void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (!isInPictureInPictureMode()) {
            controlsLayout.setVisibility(View.GONE);
            enterPictureInPicture();
        } //enter PiP
    }

    public final void enterPictureInPicture() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Rational aspectRatio = new Rational(playerView.getWidth(), playerView.getHeight());

            PictureInPictureParams.Builder pipParamsBuilder = new PictureInPictureParams.Builder();
            // 0.418 is about 1/2.39, so these strict bounds follow the platform's allowed PiP
            // range. A 1920x1080 view gives 1.78 and is kept, 2560x1000 gives 2.56 and falls back
            // to 16:9, and a zero-sized view gives a non-finite ratio that also falls back.
            if (aspectRatio.doubleValue() > 0.418 && aspectRatio.doubleValue() < 2.39) {
                pipParamsBuilder.setAspectRatio(aspectRatio);
            } else {
                pipParamsBuilder.setAspectRatio(new Rational(16, 9));
            }

            PictureInPictureParams pipParams = pipParamsBuilder.build();
            // A refused entry throws IllegalStateException, which is swallowed and leaves inPip
            // false.
            try {
                enterPictureInPictureMode(pipParams);
                inPip = true;
            } catch (IllegalStateException ignore) {
            }
        }
    }
}
