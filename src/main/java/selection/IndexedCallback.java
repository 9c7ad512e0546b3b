package selection;

import com.eldevan.online.base.helper.ApiHelper;
import com.eldevan.online.models.EPGChannel;

import java.util.concurrent.atomic.AtomicInteger;

import actions.Action;
import app.livetv.LiveTvFragment;

/**
 * Runs when the live page's channels of a category have loaded. Kind 2 follows a category chosen
 * in the list (value: its index): the channel list shows the new channels from the first one, and
 * the next click on a channel only marks the page as in use (skipNextClick). Kind 1 follows
 * selectCurrentCategory (value: an AtomicInteger): the position of the selected channel among the
 * loaded ones is put in value and saved as the channel position.
 */
public final class IndexedCallback implements Action {
    public final LiveTvFragment fragment;
    public final int kind;
    public final Object value;

    public IndexedCallback(LiveTvFragment fragment, int kind, Object value) {
        this.fragment = fragment;
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object run() {
        LiveTvFragment fragment = this.fragment;
        switch (kind) {
            case 1: {
                AtomicInteger index = (AtomicInteger) value;
                for (int i = 0; i < fragment.channels.size(); i++) {
                    EPGChannel channel = (EPGChannel) fragment.channels.get(i);
                    if (channel.getName().equals(fragment.selectedChannel.getName())) {
                        index.set(i);
                        break;
                    }
                }
                fragment.appHelper.setChannelPos(index.get());
                return null;
            }
            default: {
                int[] selectedIndices = fragment.selectedIndices;
                fragment.channelAdapter.setData(-1, fragment.channels);
                if (!fragment.channels.isEmpty()) {
                    selectedIndices[1] = 0;
                    fragment.skipNextClick = true;
                    if (ApiHelper.isTvDevice(fragment.requireContext())) {
                        fragment.channelGrid.setSelectedPosition(selectedIndices[1]);
                    } else {
                        fragment.channelGrid.scrollToPosition(selectedIndices[1]);
                    }
                    fragment.channelGrid.requestFocus();
                }
                return null;
            }
        }
    }
}
