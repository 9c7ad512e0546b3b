package com.eldevan.online.pages.series;

import adapters.MovieAdapter;
import com.eldevan.online.base.BaseFragment;

import io.realm.j0_2;
import io.realm.u0;
import listeners.LoadListener;
import app.movie.MoviesFragment;

// Swaps freshly loaded results into the fragment's adapter.
public final class SeriesChangeListener implements j0_2 {
   /**
    * 0 updates the series list of a SeriesFragment; any other value updates the movie list of a
    * MoviesFragment.
    */
   public final int mode;
   public final BaseFragment fragment;
   public final LoadListener callback;

   public SeriesChangeListener(BaseFragment fragment, LoadListener callback, int mode) {
      this.mode = mode;
      this.fragment = fragment;
      this.callback = callback;
   }

   @Override
   public final void a(Object value) {
      switch (this.mode) {
         case 0: {
            SeriesFragment seriesFragment = (SeriesFragment) this.fragment;
            u0 results = (u0) value;
            MovieAdapter adapter = seriesFragment.seriesAdapter;
            if (adapter != null) {
               if (adapter.d) {
                  if (adapter.l()) {
                     adapter.m(adapter.g);
                  }

                  if (results != null) {
                     adapter.j(results);
                  }
               }

               // The new results are stored on the adapter and the whole list is redrawn, even
               // when the adapter branch above did not run.
               adapter.g = results;
               adapter.notifyDataSetChanged();
            }

            LoadListener callback = this.callback;
            if (callback != null) {
               // The load callback runs only after the adapter already holds the new results.
               callback.onLoaded();
            }

            // Runs even when the fragment has no adapter yet.
            results.e();
            return;
         }
         default: {
            MoviesFragment moviesFragment = (MoviesFragment) this.fragment;
            u0 results = (u0) value;
            MovieAdapter adapter = moviesFragment.movieAdapter;
            if (adapter != null) {
               if (adapter.d) {
                  if (adapter.l()) {
                     adapter.m(adapter.g);
                  }

                  if (results != null) {
                     adapter.j(results);
                  }
               }

               adapter.g = results;
               adapter.notifyDataSetChanged();
            }

            LoadListener callback = this.callback;
            if (callback != null) {
               callback.onLoaded();
            }

            results.e();
         }
      }
   }
}
