package adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row that shows one name: the options of the connect dialog, a season, a film of the credits.
 */
public final class NameHolder extends RecyclerView.ViewHolder {

    public TextView nameView;

    public NameHolder(View view) {
        super(view);
    }
}
