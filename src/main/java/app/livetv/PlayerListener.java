package app.livetv;

import android.view.View;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

/**
 * Follows the live player: the placeholder image covers the picture while the stream fails, and
 * goes once it plays. A live stream that fell behind its window starts again at the live edge.
 */
public final class PlayerListener implements Player.Listener {
    public final LiveTvFragment fragment;

    public PlayerListener(LiveTvFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        if (playbackState == Player.STATE_READY) {
            fragment.placeholderImage.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        if (error.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW && fragment.player != null) {
            fragment.player.seekToDefaultPosition();
            fragment.player.prepare();
        } else {
            fragment.placeholderImage.setVisibility(View.VISIBLE);
        }
    }
}
