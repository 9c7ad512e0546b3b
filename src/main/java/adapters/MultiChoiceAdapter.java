package adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevan.online.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function2;
import recycler.ItemAdapter;

/**
 * Multi-choice list for the sort dialogs: a click checks or unchecks a row, and the checked
 * positions are moved as a block by the dialog's buttons. Focus on a row tells the listener
 * (position, FALSE).
 */
public final class MultiChoiceAdapter extends ItemAdapter {

    public final Context context;
    public List items;
    public final ArrayList<Integer> selectedPositions = new ArrayList<>();
    public final Function2 listener;

    public MultiChoiceAdapter(Context context, ArrayList items, Function2 listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Shows the names in their new order.
     */
    public final void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Called after each move: the checked positions no longer name the moved rows, so every check
     * is cleared and the rows are drawn again.
     */
    public final void clearSelection() {
        selectedPositions.clear();
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        CheckedHolder checkedHolder = (CheckedHolder) holder;
        checkedHolder.checkedView.setText(String.valueOf(items.get(pos)));
        checkedHolder.checkedView.setChecked(selectedPositions.contains(pos));
        checkedHolder.itemView.setOnClickListener(new ItemClickListener(this, pos, 5));
        checkedHolder.itemView.setOnFocusChangeListener(new FocusChangeListener(this, checkedHolder, items.get(pos), pos, 19));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new CheckedHolder(utils.ViewUtils.inflateRow(parent, R.layout.item_sort, parent, false));
    }
}
