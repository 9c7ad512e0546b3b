package recycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the app's list adapters. A row is made from its parent alone, since each adapter picks
 * its row layout from its own kind, and one row or the whole list can be redrawn by name.
 */
public abstract class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder(parent);
    }

    /**
     * Redraws the row at position, so it picks up a changed selection.
     */
    public final void refreshItem(int position) {
        notifyItemChanged(position);
    }

    /**
     * Redraws every row after the adapter's items were replaced.
     */
    public final void refresh() {
        notifyDataSetChanged();
    }
}
