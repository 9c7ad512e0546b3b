package app.settings;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Posted after a move to the top (edge 0) or the bottom (edge 1) in the sort dialogs: gives the
 * focus to the first or the last row once the list is laid out.
 */
public final class ScrollToEdgeTask implements Runnable {
    public final RecyclerView list;
    public final int edge;

    public ScrollToEdgeTask(CategorySortFragment fragment, int edge) {
        this(fragment.recyclerView, edge);
    }

    public ScrollToEdgeTask(CustomSortFragment fragment, int edge) {
        this(fragment.categoryList, edge);
    }

    private ScrollToEdgeTask(RecyclerView list, int edge) {
        this.list = list;
        this.edge = edge;
    }

    @Override
    public void run() {
        int position = edge == 0 ? 0 : list.getAdapter().getItemCount() - 1;
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            holder.itemView.requestFocus();
        }
    }
}
