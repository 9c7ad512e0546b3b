package adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A programme row: title and start ~ end time, set by the adapter that inflates it.
 */
public final class ChannelEpgHolder extends RecyclerView.ViewHolder {

    public TextView nameView;
    public TextView timeView;

    public ChannelEpgHolder(View view) {
        super(view);
    }
}
