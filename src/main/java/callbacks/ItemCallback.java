package callbacks;

import com.eldevan.online.pages.catchup.CatchUpFragment;
import com.eldevan.online.pages.catchup.CatchupDeferredAction;

import app.livetv.LiveTvFragment;
import app.movie.MoviesFragment;
import app.settings.LockController;

/**
 * Runs once the parental PIN typed in LockDialogFragment is right; kind says which page asked,
 * position is the guarded category the user picked. Kind 11: the catch-up page opens it. Kind 15:
 * the live TV page selects it. Kind 17: the films page selects it and reloads the films.
 * SubscriptionFragment also keeps its host activity in one (activityHolder, target).
 */
public final class ItemCallback implements LockController {
    public final int position;
    public final int kind;
    public final Object target;

    public ItemCallback(int position, int kind, Object target) {
        this.position = position;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onUnlocked() {
        switch (kind) {
            case 11: {
                CatchUpFragment fragment = (CatchUpFragment) target;
                fragment.categoryIndex = position;
                fragment.loadChannels(new CatchupDeferredAction(fragment, 4));
                return;
            }
            case 15: {
                ((LiveTvFragment) target).selectCategory(position);
                return;
            }
            default: {
                MoviesFragment fragment = (MoviesFragment) target;
                fragment.savedPositions[0] = position;
                // As for an unguarded category: the films column starts again at its first item.
                fragment.focusPositions[1] = 0;
                fragment.reloadMovies();
            }
        }
    }
}
