package app.livetv;

import androidx.media3.common.DrmInitData;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

/**
 * The live player's stream details in the overlay: bitrate (bitrateText), picture size
 * (resolutionText), DRM scheme (drmText) and video decoder (decoderText).
 */
public final class PlayerAnalyticsListener implements AnalyticsListener {
    public final LiveTvFragment fragment;

    public PlayerAnalyticsListener(LiveTvFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBandwidthEstimate(EventTime eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate) {
        // For example 2500000 bit/s gives "2500 Kb/s"; an unknown estimate keeps the last text.
        if (bitrateEstimate > 0L) {
            fragment.bitrateText.setText(bitrateEstimate / 1000L + " Kb/s");
        }
    }

    @Override
    public void onVideoSizeChanged(EventTime eventTime, VideoSize videoSize) {
        fragment.resolutionText.setText(videoSize.width + "x" + videoSize.height);
    }

    @Override
    public void onDrmSessionAcquired(EventTime eventTime, int state) {
        // The scheme of the last track group that carries DRM data
        for (Tracks.Group group : fragment.player.getCurrentTracks().getGroups()) {
            DrmInitData drmInitData = group.getTrackFormat(0).drmInitData;
            if (drmInitData != null) {
                fragment.drmText.setText(drmInitData.schemeType);
            }
        }
    }

    @Override
    public void onVideoDecoderInitialized(EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        fragment.decoderText.setText(decoderName);
    }
}
