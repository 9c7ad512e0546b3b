package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A channel row: name and logo, set by the adapter that inflates it. The channel lists of
 * ChannelAdapter also fill the number and the favourite and lock marks.
 */
public final class ChannelHolder extends RecyclerView.ViewHolder {

    public TextView nameView;
    public ImageView logoView;
    public TextView numView;
    public ImageView favView;
    public ImageView lockView;

    public ChannelHolder(View view) {
        super(view);
    }
}
