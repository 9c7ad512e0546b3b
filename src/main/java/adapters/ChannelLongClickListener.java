/*
 * Long-press handler for a channel row: it casts the owning ChannelAdapter's listener to
 * ChannelClickHandler and passes the channel, its position, FALSE and TRUE to onChannelAction.
 */
package adapters;

import android.view.View;

import com.eldevan.online.models.EPGChannel;
import com.eldevan.online.pages.catchup.ChannelClickHandler;

public final class ChannelLongClickListener implements View.OnLongClickListener {

    public final ChannelAdapter owner;
    public final EPGChannel channel;
    public final int position;

    public ChannelLongClickListener(ChannelAdapter adapter, EPGChannel channel, int position) {
        this.owner = adapter;
        this.channel = channel;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        ChannelClickHandler clickHandler = (ChannelClickHandler) owner.listener;
        clickHandler.onChannelAction(channel, position, Boolean.FALSE, Boolean.TRUE);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
