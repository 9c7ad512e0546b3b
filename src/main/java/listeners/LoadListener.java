package listeners;

import app.movie.MoviesFragment;

import com.eldevan.online.pages.series.SeriesFragment;

/**
 * Told when a grid's new results are in the adapter. A reload for another category, search or
 * order starts the grid at its first item: kind 2 the series grid, kind 11 the movie grid.
 */
public final class LoadListener {
    public final int kind;
    public final Object fragment;

    public LoadListener(int kind, Object fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    public void onLoaded() {
        switch (kind) {
            case 2: {
                SeriesFragment seriesFragment = (SeriesFragment) fragment;
                seriesFragment.cursorPositions[1] = 0;
                seriesFragment.binding.seriesGrid.scrollToPosition(0);
                return;
            }
            default: {
                MoviesFragment moviesFragment = (MoviesFragment) fragment;
                moviesFragment.focusPositions[1] = 0;
                moviesFragment.binding.movieGrid.scrollToPosition(0);
            }
        }
    }
}
