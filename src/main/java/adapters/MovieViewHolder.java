/*
 * Caches a movie tile's name text and logo image, looked up by id once when the holder is created,
 * so adapters and touch listeners can restyle them.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevan.online.R;

import androidx.recyclerview.widget.RecyclerView;

public final class MovieViewHolder extends RecyclerView.ViewHolder {

    public final TextView nameView;
    public final ImageView logoView;

    public MovieViewHolder(View view) {
        super(view);
        nameView = view.findViewById(R.id.txt_name);
        logoView = view.findViewById(R.id.image_logo);
    }
}
