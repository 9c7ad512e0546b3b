package androidx.media3.exoplayer.source;

import com.eldevan.online.models.MovieModel;

import app.movie.MoviesFragment;
import app.settings.LockController;

/**
 * The app's callback that the shrunk build placed in this package (not a media3 class). Kind 9:
 * the film clicked in a guarded movie category, opened once the parental PIN is right.
 */
public final class m0_2 implements LockController {

    public final Object target;
    public final int position;
    public final Object item;
    public final int kind;

    public m0_2(Object target, int position, Object item, int kind) {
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
