package com.eldevan.online.pages.series;

import com.eldevan.online.base.BaseFragment;
import com.eldevan.online.models.CategoryModel;

import java.util.function.Predicate;

import app.movie.MoviesFragment;

// Matches categories whose name contains the owning fragment's search query.
public final class CategoryNameFilter implements Predicate {
   /**
    * 0 filters for SeriesFragment; any other value filters for MoviesFragment.
    */
   public final int mode;
   public final BaseFragment owner;

   public CategoryNameFilter(BaseFragment owner, int mode) {
      this.mode = mode;
      this.owner = owner;
   }

   @Override
   public final boolean test(Object item) {
      switch (this.mode) {
         case 0: {
            SeriesFragment fragment = (SeriesFragment) this.owner;
            CategoryModel model = (CategoryModel) item;
            // Only the category name is lowercased, so the query in searchQueries[0] must already be
            // lowercase to match.
            return model.getName().toLowerCase().contains(fragment.searchQueries[0]);
         }
         default: {
            MoviesFragment fragment = (MoviesFragment) this.owner;
            CategoryModel model = (CategoryModel) item;
            return model.getName().toLowerCase().contains(fragment.searchTexts[0]);
         }
      }
   }
}
