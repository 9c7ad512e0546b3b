package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevan.online.R;

/**
 * Looks up the icon and label views once for each inflated settings row.
 */
public final class SettingHolder extends RecyclerView.ViewHolder {

    public final ImageView iconView;
    public final TextView nameView;

    public SettingHolder(View view) {
        super(view);
        iconView = view.findViewById(R.id.image_icon);
        nameView = view.findViewById(R.id.txt_name);
    }
}
