/*
 * Collects playback diagnostics from the player's analytics events into fields on the activity:
 * decoder name, bitrate text, DRM scheme and resolution text. Each callback overwrites its field
 * with the newest value and touches nothing else.
 */
package com.eldevan.online.pages.series;

import utils.ViewUtils;
import android.util.Log;

import androidx.media3.common.DrmInitData;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;

import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime;
import com.google.common.collect.UnmodifiableListIterator;

public final class PlayerEventListener implements AnalyticsListener {

    public final SeriesMobilePlayerActivity activity;

    public PlayerEventListener(SeriesMobilePlayerActivity seriesMobilePlayerActivity) {
        super();
        this.activity = seriesMobilePlayerActivity;
    }


    @Override
    public final void onVideoDecoderInitialized(EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        SeriesMobilePlayerActivity activity = this.activity;
        activity.decoderName = decoderName;
    }


    @Override
    public final void onBandwidthEstimate(EventTime eventTime, int loadTime, long bytesLoaded, long bitrate) {
        // Zero or negative estimates are skipped, so the last real value stays. For example,
        // 2,500,000 bits per second gives 2500 with the " Kb/s" suffix. Integer division
        // truncates, so 999 gives 0.
        if(bitrate > 0L) {
            String text = ViewUtils.appendNumber(new StringBuilder(), bitrate / 1000L, " Kb/s");
            this.activity.bitrate = text;
        }
    }


    @Override
    public final void onDrmSessionAcquired(EventTime eventTime, int state) {
        Log.d("ExoPlayer", "DRM Session Acquired");
        SeriesMobilePlayerActivity activity = this.activity;
        // Every track group is scanned, but only the first format of each group is checked. When
        // several groups carry DRM data, the last one found sets drmScheme.
        UnmodifiableListIterator iterator = activity.player.getCurrentTracks().getGroups().listIterator(0);

        while(iterator.hasNext()) {
            DrmInitData drmInitData = ((Tracks.Group) iterator.next()).getTrackFormat(0).drmInitData;
            if(drmInitData != null) {
                activity.drmScheme = drmInitData.schemeType;
            }
        }
    }


    @Override
    public final void onVideoSizeChanged(EventTime eventTime, VideoSize size) {
        StringBuilder builder = new StringBuilder();
        SeriesMobilePlayerActivity activity = this.activity;
        builder.append(size.width);
        builder.append("x");
        builder.append(size.height);
        // For example, a 1920 by 1080 frame gives "1920x1080".
        activity.resolution = builder.toString();
    }
}
