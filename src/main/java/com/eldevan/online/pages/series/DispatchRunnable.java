/*
 * Scrolls a grid to an item and then focuses that item, usually run later from a view's queue. It
 * scrolls the grid passed as extra to the given adapter position, then moves focus to that item's
 * view if the view is already bound. The mode picks the owner and grid types: 0 is a series page
 * with a vertical grid, 2 is a movies page with a vertical grid, and 3 is a search page with a
 * horizontal grid. Any other mode does nothing. The owner fragment is read only for its focused
 * column or row, which goes into a debug log line when the item's view is not bound yet.
 */
package com.eldevan.online.pages.series;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevan.online.base.view.LiveHorizontalGridView;
import com.eldevan.online.base.view.LiveVerticalGridView;

import java.util.Objects;

import app.movie.MoviesFragment;
import app.search.SearchFragment;

public final class DispatchRunnable implements Runnable {
   public final int mode;
   public final Object target;
   public final int position;
   public final Object extra;

   /**
    * Both constructors store the same four fields; only the parameter order of position and extra
    * differs.
    */
   public DispatchRunnable(Object target, int position, Object extra, int mode) {
      this.mode = mode;
      this.target = target;
      this.position = position;
      this.extra = extra;
   }

   public DispatchRunnable(Object target, Object extra, int position, int mode) {
      this.mode = mode;
      this.target = target;
      this.extra = extra;
      this.position = position;
   }

   @Override
   public final void run() {
      int mode = this.mode;
      Object extra = this.extra;
      int position = this.position;
      Object target = this.target;
      switch (mode) {
         case 0: {
            SeriesFragment fragment = (SeriesFragment) target;
            RecyclerView view = (LiveVerticalGridView) extra;
            RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
            // Throws NullPointerException when the grid has no layout manager yet, instead of
            // skipping the scroll.
            Objects.requireNonNull(layoutManager);
            layoutManager.scrollToPosition(position);
            // This returns null when the item at that position has no bound view yet, for example
            // when scrollToPosition has not been laid out. In that case focus stays where it is
            // and only a log line is written.
            RecyclerView.ViewHolder holder = view.findViewHolderForAdapterPosition(position);
            if (holder != null) {
               holder.itemView.requestFocus();
            } else {
               Log.d("FocusState", "ViewHolder for position " + position + " not found in GridView " + fragment.focusedColumn);
            }
            return;
         }
         case 2: {
            MoviesFragment fragment = (MoviesFragment) target;
            RecyclerView view = (LiveVerticalGridView) extra;
            RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
            Objects.requireNonNull(layoutManager);
            layoutManager.scrollToPosition(position);
            RecyclerView.ViewHolder holder = view.findViewHolderForAdapterPosition(position);
            if (holder != null) {
               holder.itemView.requestFocus();
            } else {
               Log.d("FocusState", "ViewHolder for position " + position + " not found in GridView " + fragment.focusedColumn);
            }
            return;
         }
         case 3: {
            SearchFragment fragment = (SearchFragment) target;
            RecyclerView view = (LiveHorizontalGridView) extra;
            RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
            Objects.requireNonNull(layoutManager);
            layoutManager.scrollToPosition(position);
            RecyclerView.ViewHolder holder = view.findViewHolderForAdapterPosition(position);
            if (holder != null) {
               holder.itemView.requestFocus();
            } else {
               Log.d("FocusState", "ViewHolder for position " + position + " not found in GridView " + fragment.focusedRow);
            }
            return;
         }
      }
   }
}
