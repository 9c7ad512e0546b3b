package controls;

import android.view.View;

import com.eldevan.online.base.helper.AppHelper;
import com.eldevan.online.models.EPGChannel;
import com.eldevan.online.pages.series.SeriesMobilePlayerActivity;
import com.eldevan.online.pages.series.SeriesPlayerActivity;

import app.livetv.LiveTvFragment;
import app.livetv.LiveTvBoxFragment;

import io.realm.Realm;

/**
 * The players' countdowns that hide what is shown on top of the picture. Kinds 11 (phone series
 * player) and 12 (TV series player) run once a second while the host's counter falls from 10 and
 * hide the controls at 0; callers set the counter and call run() to start. Kind 19 is the live
 * page's channel-number entry and kind 20 hides the live overlay (posted once, after 7 s).
 */
public final class HideControlsTask implements Runnable {
    public final int kind;
    public final Object host;

    public HideControlsTask(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 11: {
                SeriesMobilePlayerActivity activity = (SeriesMobilePlayerActivity) host;
                if (activity.controlHideTime > 0) {
                    activity.controlHideTime--;
                    activity.handler.postDelayed(this, 1000L);
                } else {
                    activity.controlsLayout.setVisibility(View.GONE);
                }
                return;
            }
            case 12: {
                SeriesPlayerActivity activity = (SeriesPlayerActivity) host;
                if (activity.controlsTimeout > 0) {
                    activity.controlsTimeout--;
                    activity.handler.postDelayed(this, 1000L);
                } else {
                    activity.hideControls();
                }
                return;
            }
            case 19: {
                // numberEntrySeconds counts the seconds left to type more digits; then the number typed
                // (channelNumber, checked against the channel count) is tuned, channel N being
                // the Nth of all channels, and the entry (numberEntry) cleared.
                LiveTvBoxFragment fragment = (LiveTvBoxFragment) host;
                if (fragment.numberEntrySeconds > 0) {
                    fragment.numberEntrySeconds--;
                    fragment.handler.postDelayed(this, 1000L);
                    return;
                }
                fragment.numberEntry = "";
                fragment.numberEntryText.setText("");
                fragment.numberEntryText.setVisibility(View.GONE);
                Realm realm = AppHelper.getInstance(fragment.requireContext()).realm;
                EPGChannel channel = realm.where(EPGChannel.class).findAll().get(fragment.channelNumber - 1);
                fragment.channelNumber = 0;
                fragment.playChannel(channel);
                return;
            }
            default: {
                LiveTvFragment fragment = (LiveTvFragment) host;
                fragment.epgPanel.setVisibility(View.GONE);
                fragment.setControlsVisible(false);
                fragment.panelState = 2;
            }
        }
    }
}
