package com.eldevan.online.pages.series;

import android.graphics.Color;
import android.util.TypedValue;

import androidx.media3.ui.CaptionStyleCompat;

import com.eldevan.online.base.PlayerActivity;
import com.eldevan.online.base.helper.AppHelper;

/**
 * Applies the saved subtitle colours and size to a player once the subtitle settings dialog has
 * stored them, the same way the player's onCreate does. Kind 3 is the phone series player and 4
 * the TV one.
 */
public final class SubtitleSettingsListener implements listeners.SubtitleSettingsListener {
    public final int kind;
    public final PlayerActivity activity;

    public SubtitleSettingsListener(int kind, PlayerActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onSettingsChanged() {
        AppHelper prefs = new AppHelper(activity, 0);
        int textColor = Color.parseColor(prefs.getSubtitleColor());
        int bgColor = Color.parseColor(prefs.getSubtitleBackground());
        activity.playerView.getSubtitleView().setStyle(new CaptionStyleCompat(textColor, bgColor, Color.TRANSPARENT, CaptionStyleCompat.EDGE_TYPE_NONE, Color.TRANSPARENT, null));
        activity.playerView.getSubtitleView().setFractionalTextSize(prefs.getSubtitleSize());
        activity.subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PT, prefs.getSubtitleSize());
        activity.subtitleView.setBackgroundColor(bgColor);
        activity.subtitleView.setTextColor(textColor);
    }
}
