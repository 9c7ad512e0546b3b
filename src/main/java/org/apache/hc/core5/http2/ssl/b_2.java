package org.apache.hc.core5.http2.ssl;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

import app.movie.MoviesFragment;

/**
 * The app's own callback that the shrunk build parked under this name; it is not library code.
 * Kind 5 (the one kind in use): the films page hears the settings page's request to reload the
 * categories, and reloads them when the request is for films (type 1).
 */
public final class b_2 implements FragmentResultListener {
    public final int kind;
    public final Object target;

    public b_2(int kind, Object target) {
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
