/*
 * Reacts to edits in the two search fields. Type 0 filters the category list, and any other type
 * queries the series grid again. Text is trimmed and lowercased before it is compared with the
 * fragment's searchQueries slot and stored there, so only a real change of query triggers any
 * work.
 */
package com.eldevan.online.pages.series;

import android.text.Editable;
import android.text.TextWatcher;

import com.eldevan.online.base.helper.ApiHelper;

public final class SearchTextWatcher implements TextWatcher 
{

    public final int type;
    public final SeriesFragment fragment;

    public SearchTextWatcher(SeriesFragment fragment, int type) {
        super();
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String text;
        switch(this.type) {
            case 0: {
                // For example, typing "Drama " when "drama" is stored trims to the same query, so
                // nothing reloads.
                text = editable.toString().trim().toLowerCase();
                SeriesFragment fragment = this.fragment;
                if(fragment.searchQueries[0].equalsIgnoreCase(text)) {
                    return;
                }

                fragment.searchQueries[0] = text;
                fragment.filterCategories();
                if(!fragment.categories.isEmpty()) {
                    // -1 clears the category selection. This makes loadSeries return without
                    // querying until a category is picked again.
                    fragment.selectedCategoryPositions[0] = -1;
                    // Tablets use a grid with setSelectedPosition, while phones use the scrollToPosition call on
                    // the same view.
                    if(ApiHelper.isTvDevice(fragment.requireContext())) {
                        fragment.binding.categoryGrid.setSelectedPosition(0);
                    }
                    else {
                        fragment.binding.categoryGrid.scrollToPosition(0);
                    }
                }

                return;
            }
            default: {
                text = editable.toString().trim().toLowerCase();
                SeriesFragment fragment = this.fragment;
                if(fragment.searchQueries[1].equalsIgnoreCase(text)) {
                    return;
                }

                fragment.searchQueries[1] = text;
                // Unlike the category branch, the selection is kept and the series are queried
                // again with the new text in searchQueries[1].
                fragment.reloadSeries();
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
