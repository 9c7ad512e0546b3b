package app.settings;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Posted after a move in the sort dialogs has scrolled the list: gives the focus to the row at
 * position once it is laid out. kind is 0 after a move up and 1 after a move down; both do the
 * same.
 */
public final class ScrollToIndexTask implements Runnable {
    public final RecyclerView list;
    public final int position;
    public final int kind;

    public ScrollToIndexTask(CategorySortFragment fragment, int position, int kind) {
        this(fragment.recyclerView, position, kind);
    }

    public ScrollToIndexTask(CustomSortFragment fragment, int position, int kind) {
        this(fragment.categoryList, position, kind);
    }

    private ScrollToIndexTask(RecyclerView list, int position, int kind) {
        this.list = list;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void run() {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            holder.itemView.requestFocus();
        }
    }
}
