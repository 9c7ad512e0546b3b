package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A playlist row: name, "connected" label, playlist text and icon, set by PlaylistAdapter.
 */
public final class PlaylistHolder extends RecyclerView.ViewHolder {

    public TextView nameView;
    public TextView connectedView;
    public TextView playlistView;
    public ImageView iconView;

    public PlaylistHolder(View view) {
        super(view);
    }
}
