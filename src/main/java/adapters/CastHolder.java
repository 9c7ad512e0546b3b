package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A cast member row: name and photo, set by the adapter that inflates it.
 */
public final class CastHolder extends RecyclerView.ViewHolder {

    public TextView nameView;
    public ImageView imageView;

    public CastHolder(View view) {
        super(view);
    }
}
