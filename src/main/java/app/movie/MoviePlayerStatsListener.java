/*
 * Copies playback statistics from the analytics callbacks into fields and labels on the player
 * activity: the bitrate estimate, the video resolution, the decoder name and the DRM scheme. Each
 * callback writes both the stored string and its text view, so the two always hold the same value.
 */
package app.movie;

import android.util.Log;

import androidx.media3.common.DrmInitData;
import androidx.media3.common.Format;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

import com.eldevan.online.pages.movie.MoviePlayerBase;

public final class MoviePlayerStatsListener implements AnalyticsListener {

    public final MoviePlayerBase activity;

    public MoviePlayerStatsListener(MoviePlayerBase activity) {
        this.activity = activity;
    }

    @Override
    public void onBandwidthEstimate(AnalyticsListener.EventTime eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate) {

        // Estimates of zero or below are skipped, so the last shown value stays in place.
        if (bitrateEstimate > 0) {
            // Integer division gives kilobits; for example, 2,500,000 becomes "2500 Kb/s".
            String s = (bitrateEstimate / 1000) + " Kb/s";
            activity.bitrate = s;
            activity.bitrateText.setText(s);
        }
    }

    @Override
    public void onVideoSizeChanged(AnalyticsListener.EventTime eventTime, VideoSize videoSize) {

        // The text has the form width x height, for example 1920x1080.
        String s = videoSize.width + "x" + videoSize.height;
        activity.resolution = s;
        activity.resolutionText.setText(s);
    }

    @Override
    public void onVideoDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {

        activity.decoderName = decoderName;
        activity.decoderText.setText(decoderName);
    }

    @Override
    public void onDrmSessionAcquired(AnalyticsListener.EventTime eventTime, int state) {
        Log.d("ExoPlayer", "DRM Session Acquired");


        // Only the first track of each group is read, and if several groups carry DRM data, the
        // last one found wins.
        for (Tracks.Group trackGroup : activity.player.getCurrentTracks().getGroups()) {
            Format trackFormat = trackGroup.getTrackFormat(0);


            DrmInitData drmInitData = trackFormat.drmInitData;
            if (drmInitData != null) {
                activity.drmScheme = drmInitData.schemeType;
                activity.drmSchemeText.setText(drmInitData.schemeType);

            }


        }

    }
}
