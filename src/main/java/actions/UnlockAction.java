package actions;

import com.eldevan.online.models.MovieModel;

import app.search.SearchFragment;
import app.settings.LockController;

/**
 * Runs once the parental PIN typed in LockDialogFragment is right. Kind 27: the search page opens
 * the details of the guarded film (item) that was picked.
 */
public final class UnlockAction implements LockController {
    public final Object target;
    public final int kind;
    public final Object item;

    public UnlockAction(Object target, int kind, Object item) {
        this.target = target;
        this.kind = kind;
        this.item = item;
    }

    @Override
    public void onUnlocked() {
        ((SearchFragment) target).openMovieDetail((MovieModel) item);
    }
}
