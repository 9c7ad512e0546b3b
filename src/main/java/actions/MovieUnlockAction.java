package actions;

import com.eldevan.online.models.MovieModel;

import app.movie.MoviesFragment;
import app.settings.LockController;

/**
 * Runs once the parental PIN typed in LockDialogFragment is right. Kind 9: the films page opens
 * the details of the film clicked in a guarded category (item, at position).
 */
public final class MovieUnlockAction implements LockController {

    public final Object target;
    public final int position;
    public final Object item;
    public final int kind;

    public MovieUnlockAction(Object target, int position, Object item, int kind) {
        this.target = target;
        this.position = position;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public void onUnlocked() {
        MoviesFragment fragment = (MoviesFragment) target;
        fragment.savedPositions[1] = position;
        MoviesFragment.openMovieDetails(fragment, (MovieModel) item);
    }
}
