/*
 * Handles a Realm query result as it arrives, for a series page (mode 0) or a movies page (any
 * other mode). It points that page's MovieAdapter at the new results and redraws it. Then it calls
 * the optional LoadListener and removes every change listener from the results, so the same
 * results object does not call onChange again.
 */
package com.eldevan.online.pages.series;

import adapters.MovieAdapter;
import com.eldevan.online.base.BaseFragment;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;
import listeners.LoadListener;
import app.movie.MoviesFragment;

// Swaps freshly loaded results into the fragment's adapter.
public final class SeriesChangeListener implements RealmChangeListener {
   public final int mode;
   public final BaseFragment fragment;
   public final LoadListener callback;

   public SeriesChangeListener(BaseFragment fragment, LoadListener callback, int mode) {
      this.mode = mode;
      this.fragment = fragment;
      this.callback = callback;
   }

   @Override
   public final void onChange(Object value) {
      switch (this.mode) {
         case 0: {
            SeriesFragment seriesFragment = (SeriesFragment) this.fragment;
            RealmResults results = (RealmResults) value;
            MovieAdapter adapter = seriesFragment.seriesAdapter;
            if (adapter != null) {
               // With auto updates on, the adapter drops its listener on the old data (only while
               // that data is still valid) and adds one on the new results. This keeps it
               // listening to a single result set.
               if (adapter.hasAutoUpdates) {
                  if (adapter.isDataValid()) {
                     adapter.removeListener(adapter.adapterData);
                  }

                  if (results != null) {
                     adapter.addListener(results);
                  }
               }

               // The data is replaced whether or not auto updates are on, and notifyDataSetChanged
               // then redraws every row.
               adapter.adapterData = results;
               adapter.notifyDataSetChanged();
            }

            LoadListener callback = this.callback;
            if (callback != null) {
               callback.onLoaded();
            }

            // Runs after the callback and removes all listeners on these results, this one
            // included.
            results.removeAllChangeListeners();
            return;
         }
         default: {
            MoviesFragment moviesFragment = (MoviesFragment) this.fragment;
            RealmResults results = (RealmResults) value;
            MovieAdapter adapter = moviesFragment.movieAdapter;
            if (adapter != null) {
               if (adapter.hasAutoUpdates) {
                  if (adapter.isDataValid()) {
                     adapter.removeListener(adapter.adapterData);
                  }

                  if (results != null) {
                     adapter.addListener(results);
                  }
               }

               adapter.adapterData = results;
               adapter.notifyDataSetChanged();
            }

            LoadListener callback = this.callback;
            if (callback != null) {
               callback.onLoaded();
            }

            results.removeAllChangeListeners();
         }
      }
   }
}
