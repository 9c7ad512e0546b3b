package locks;

import com.eldevan.online.models.EPGChannel;
import com.eldevan.online.pages.catchup.CatchUpFragment;

import app.livetv.LiveTvFragment;
import app.settings.LockController;
import app.settings.SearchFragment;

/**
 * Runs once the PIN of a locked channel is right. Kind 1, the catch-up page: loads the channel's
 * programmes (mode 0 a click on the row, mode 3 the channel restored when the page opens, which
 * also moves the channel column to it). Kind 11, the live page's channel search: hands the channel
 * to the live page and closes the search. Kind 5, the live page: LiveTvFragment.onChannelUnlocked
 * plays or unlocks the channel (mode as passed to showChannelLock).
 */
public final class ChannelLockCallback implements LockController {
    public final Object fragment;
    public final int mode;
    public final int position;
    public final EPGChannel channel;
    public final int kind;

    public ChannelLockCallback(CatchUpFragment fragment, int mode, int position, EPGChannel channel, int kind) {
        this.fragment = fragment;
        this.mode = mode;
        this.position = position;
        this.channel = channel;
        this.kind = kind;
    }

    public ChannelLockCallback(LiveTvFragment fragment, int mode, int position, EPGChannel channel, int kind) {
        this.fragment = fragment;
        this.mode = mode;
        this.position = position;
        this.channel = channel;
        this.kind = kind;
    }

    public ChannelLockCallback(SearchFragment fragment, int kind, EPGChannel channel) {
        this.fragment = fragment;
        this.mode = 0;
        this.position = -1;
        this.channel = channel;
        this.kind = kind;
    }

    @Override
    public void onUnlocked() {
        switch (kind) {
            case 1: {
                CatchUpFragment catchUp = (CatchUpFragment) fragment;
                catchUp.channelIndex = position;
                catchUp.fetchEpg();
                if (mode == 3) {
                    catchUp.binding.channelView.requestFocus();
                    catchUp.binding.channelView.setSelectedPosition(position);
                }
                break;
            }
            case 5:
                ((LiveTvFragment) fragment).onChannelUnlocked(mode, position, channel);
                break;
            default: {
                SearchFragment search = (SearchFragment) fragment;
                search.listener.select(channel);
                search.dismiss();
                break;
            }
        }
    }
}
