/*
 * Toggles the favorite flag of a long-pressed MovieAdapter item through AppHelper, matching
 * favorites by name. Kind 0 treats the item as a SeriesModel and the owner's callback as a
 * DispatchWrapper whose target is a SeriesFragment. Other kinds treat the item as a MovieModel,
 * with an ActionCallback whose target is a MoviesFragment. The reload or refresh callback is built
 * with 1 when removing a favorite and with 0 when adding one.
 */
package adapters;

import android.view.View;

import com.eldevan.online.base.ParentalControl;
import com.eldevan.online.base.helper.AppHelper;
import com.eldevan.online.models.CategoryModel;
import com.eldevan.online.models.MovieModel;
import com.eldevan.online.models.SeriesModel;
import com.eldevan.online.pages.series.ReloadCallback;
import com.eldevan.online.pages.series.SeriesFragment;

import java.util.ArrayList;

import callbacks.ActionCallback;
import app.movie.MoviesRefreshCallback;
import app.movie.MoviesFragment;
import app.misc.DispatchWrapper;

public final class ItemLongClickListener implements View.OnLongClickListener {

    // 0: series, otherwise movie
    public final int kind;
    public final MovieAdapter owner;
    public final io.realm.RealmModel item;

    /**
     * position is accepted but not stored.
     */
    public ItemLongClickListener(MovieAdapter owner, io.realm.RealmModel item, int position, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(final View view) {
        switch (kind) {

            case 0: {
                SeriesModel series = (SeriesModel) item;
                if (series.isIs_favorite()) {
                    DispatchWrapper callback = (DispatchWrapper) owner.callback;
                    SeriesFragment fragment = (SeriesFragment) callback.target;
                    ReloadCallback reload = new ReloadCallback(callback, 1);
                    // requireContext throws IllegalStateException when the fragment is not
                    // attached to a context.
                    AppHelper.getInstance(fragment.requireContext()).setSeriesFavorite(series.getName(), false, reload);
                } else {
                    DispatchWrapper callback = (DispatchWrapper) owner.callback;
                    SeriesFragment fragment = (SeriesFragment) callback.target;
                    ReloadCallback reload = new ReloadCallback(callback, 0);
                    AppHelper.getInstance(fragment.requireContext()).setSeriesFavorite(series.getName(), true, reload);
                }
                return true;
            }


            default: {
                // Any kind other than 0 lands here.
                MovieModel movie = (MovieModel) item;
                if (movie.isIs_favorite()) {
                    ActionCallback callback = (ActionCallback) owner.callback;
                    MoviesFragment fragment = (MoviesFragment) callback.target;
                    MoviesRefreshCallback refresh = new MoviesRefreshCallback(callback, 1);
                    AppHelper.getInstance(fragment.requireContext()).setMovieFavorite(movie.getName(), false, refresh);
                } else {
                    ActionCallback callback = (ActionCallback) owner.callback;
                    // Adding a movie checks the current category against
                    // ParentalControl.lockedMovieIds; removing one does not.
                    ArrayList ids = ParentalControl.lockedMovieIds;
                    MoviesFragment fragment = (MoviesFragment) callback.target;
                    // Only add to favorites when the current category is not in the list
                    // (after a category search none is chosen, -1, while the grid keeps its films)
                    if (fragment.savedPositions[0] < 0 || !ids.contains(((CategoryModel) fragment.filteredCategories.get(fragment.savedPositions[0])).getId())) {
                        MoviesRefreshCallback refresh = new MoviesRefreshCallback(callback, 0);
                        AppHelper.getInstance(fragment.requireContext()).setMovieFavorite(movie.getName(), true, refresh);
                    }
                }
                // Returns true even when nothing was added, so the long press is consumed either
                // way.
                return true;
            }
        }
    }
}
