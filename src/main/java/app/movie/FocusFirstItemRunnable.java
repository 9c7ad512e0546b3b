/*
 * Moves both selection and focus of the movie grid to its first item. MoviesFragment posts it with
 * a 50 ms delay after Right is pressed in the category grid. It does nothing when the fragment's
 * binding is null.
 */
package app.movie;

import com.eldevan.online.base.view.LiveVerticalGridView;

import androidx.recyclerview.widget.RecyclerView;

import databinding.FragmentMoviesBinding;

public final class FocusFirstItemRunnable implements Runnable {
    public final MoviesFragment fragment;

    public FocusFirstItemRunnable(MoviesFragment moviesFragment) {
        this.fragment = moviesFragment;
    }

    @Override
    public final void run() {
        FragmentMoviesBinding binding = this.fragment.binding;
        if (binding == null) {
            return;
        }
        LiveVerticalGridView grid = binding.movieGrid;
        if (grid != null) {
            grid.setSelectedPosition(0);
            RecyclerView.LayoutManager layoutManager = grid.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.scrollToPosition(0);
            }
            // The holder is null when adapter position 0 has no laid-out view yet. In that case
            // focus goes to the grid itself.
            RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(0);
            if (holder != null) {
                holder.itemView.requestFocus();
            } else {
                grid.requestFocus();
            }
        }
    }
}
