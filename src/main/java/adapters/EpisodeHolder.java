package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An episode row: title, "S1 .E2" label, play mark, image, duration and watched progress, set by
 * EpisodeAdapter.
 */
public final class EpisodeHolder extends RecyclerView.ViewHolder {

    public TextView nameView;
    public TextView labelView;
    public ImageView playView;
    public ImageView imageView;
    public TextView durationView;
    public ProgressBar progressView;

    public EpisodeHolder(View view) {
        super(view);
    }
}
