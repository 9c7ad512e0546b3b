package com.eldevan.online.pages.series;

import androidx.media3.common.DrmInitData;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

/**
 * The TV series player's stream details: bitrate, decoder, DRM scheme and picture size go to the
 * activity's fields, which the info dialog shows, and to its detail labels.
 */
public final class PlaybackAnalyticsListener implements AnalyticsListener {
    public final SeriesPlayerActivity activity;

    public PlaybackAnalyticsListener(SeriesPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBandwidthEstimate(EventTime eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate) {
        // For example 2500000 bit/s gives "2500 Kb/s"; an unknown estimate keeps the last text.
        if (bitrateEstimate > 0L) {
            activity.bitrate = bitrateEstimate / 1000L + " Kb/s";
            activity.txt_bitrate.setText(activity.bitrate);
        }
    }

    @Override
    public void onVideoDecoderInitialized(EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        activity.decoderName = decoderName;
        activity.txt_decoder.setText(decoderName);
    }

    @Override
    public void onDrmSessionAcquired(EventTime eventTime, int state) {
        // The scheme of the last track group that carries DRM data
        for (Tracks.Group group : activity.player.getCurrentTracks().getGroups()) {
            DrmInitData drmInitData = group.getTrackFormat(0).drmInitData;
            if (drmInitData != null) {
                activity.drmScheme = drmInitData.schemeType;
                activity.txt_drm.setText(drmInitData.schemeType);
            }
        }
    }

    @Override
    public void onVideoSizeChanged(EventTime eventTime, VideoSize videoSize) {
        // Shown as width x height, for example "1920x1080"
        activity.resolution = videoSize.width + "x" + videoSize.height;
        activity.txt_resolution.setText(activity.resolution);
    }
}
