/*
 * Holds a category row's name and count text views, looked up by id once when the holder is built
 * so binding need not search the view again.
 */
package adapters;

import android.view.View;
import android.widget.TextView;

import com.eldevan.online.R;

import androidx.recyclerview.widget.RecyclerView;

public final class CategoryViewHolder extends RecyclerView.ViewHolder {

    public final TextView nameView;
    public final TextView countView;

    public CategoryViewHolder(View view) {
        super(view);
        nameView = view.findViewById(R.id.txt_name);
        countView = view.findViewById(R.id.txt_count);
    }
}
