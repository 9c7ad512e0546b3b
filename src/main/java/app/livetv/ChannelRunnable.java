package app.livetv;

import callbacks.ResultCallback;

/**
 * Work the live page runs for a channel. Kind 0 fetches the now/next guide of the stream id in
 * value. Kind 1 is posted 20 s after a channel starts, with its stream URL in value: if that URL is
 * still playing, the channel is marked recently watched, which lists it under the recent category.
 */
public final class ChannelRunnable implements Runnable {
    public final LiveTvFragment fragment;
    public final String value;
    public final int kind;

    public ChannelRunnable(LiveTvFragment fragment, String value, int kind) {
        this.fragment = fragment;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        LiveTvFragment fragment = this.fragment;
        switch (kind) {
            case 0:
                fragment.fetchChannelInfo(value);
                return;
            default:
                if (fragment.player != null && value.equals(fragment.streamUrl) && fragment.selectedChannel != null) {
                    fragment.appHelper.setChannelRecent(fragment.selectedChannel.getName(), true, new ResultCallback(15));
                }
        }
    }
}
