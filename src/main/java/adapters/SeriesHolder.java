package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A series poster row: name and cover, set by the adapter that inflates it.
 */
public final class SeriesHolder extends RecyclerView.ViewHolder {

    public TextView nameView;
    public ImageView logoView;

    public SeriesHolder(View view) {
        super(view);
    }
}
