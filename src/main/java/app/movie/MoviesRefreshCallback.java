/*
 * Refreshes the movies screen after an operation finishes. It reapplies the category filter,
 * reloads the movies with a null argument and refreshes the cached favorites. The owner's target
 * must be a MoviesFragment, or the cast fails.
 */
package app.movie;

import com.eldevan.online.base.helper.AppHelper;
import com.eldevan.online.base.helper.CompletionListener;

import callbacks.ActionCallback;

public final class MoviesRefreshCallback implements CompletionListener {

    public final int mode;
    public final ActionCallback owner;

    public MoviesRefreshCallback(ActionCallback owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onDone() {
        // Both branches run the same steps, so the mode does not change the result.
        switch (mode) {
            case 0 -> {
                MoviesFragment fragment = (MoviesFragment) owner.target;
                fragment.filterCategories();
                fragment.loadMovies(null);
                fragment.appHelper.setFavoriteMovies(AppHelper.getInstance(fragment.requireContext()).getFavoriteMovies());
            }
            default -> {
                MoviesFragment fragment = (MoviesFragment) owner.target;
                fragment.filterCategories();
                fragment.loadMovies(null);
                fragment.appHelper.setFavoriteMovies(AppHelper.getInstance(fragment.requireContext()).getFavoriteMovies());
            }
        }

    }
}
