package listeners;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

import app.movie.MoviesFragment;

/**
 * Kind 5 (the one kind in use): the films page hears the settings page's request to reload the
 * categories, and reloads them when the request is for films (type 1).
 */
public final class MovieCategoryRefreshListener implements FragmentResultListener {
    public final int kind;
    public final Object target;

    public MovieCategoryRefreshListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle result) {
        MoviesFragment fragment = (MoviesFragment) target;
        if (result.getInt("type") == 1 && result.getBoolean("refresh")) {
            fragment.loadCategories();
        }
    }
}
