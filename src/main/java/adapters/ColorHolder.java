package adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevan.online.R;

/**
 * Looks up the colour swatch once for each inflated colour cell.
 */
public final class ColorHolder extends RecyclerView.ViewHolder {

    public final View colorView;

    public ColorHolder(View view) {
        super(view);
        colorView = view.findViewById(R.id.view_color);
    }
}
