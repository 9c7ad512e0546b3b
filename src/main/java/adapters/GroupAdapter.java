/*
 * Draws a list of labels, each a CheckedTextView, with the check on the row at selected; click and
 * focus listeners built on each bind report the row's position back through listener.
 */
package adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevan.online.R;

import java.util.ArrayList;

import kotlin.jvm.functions.Function2;
import recycler.ItemAdapter;

/**
 * Single-choice list of labels. A click moves the check to the row and tells the listener
 * (position, TRUE); focus on a row tells it (position, FALSE).
 */
public final class GroupAdapter extends ItemAdapter {

    public final Context context;
    public final ArrayList items;
    /**
     * Mutable index of the checked row; a value outside 0 to size-1, such as -1, leaves every row
     * unchecked.
     */
    public int selected;
    public final Function2 listener;

    public GroupAdapter(Context context, ArrayList items, int selected, Function2 listener) {
        this.context = context;
        this.items = items;
        this.selected = selected;
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        CheckedHolder checkedHolder = (CheckedHolder) holder;
        // String.valueOf gives each element's toString as its label, and turns a null element into
        // "null" instead of throwing.
        checkedHolder.checkedView.setText(String.valueOf(items.get(pos)));
        checkedHolder.checkedView.setChecked(pos == selected);
        checkedHolder.itemView.setOnClickListener(new ItemClickListener(this, pos, 3));
        checkedHolder.itemView.setOnFocusChangeListener(new FocusChangeListener(this, checkedHolder, items.get(pos), pos, 17));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new CheckedHolder(utils.ViewUtils.inflateRow(parent, R.layout.item_group, parent, false));
    }
}
