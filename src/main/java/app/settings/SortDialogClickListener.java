package app.settings;

import android.content.SharedPreferences;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevan.online.app.MyApp;
import com.eldevan.online.base.ParentalControl;
import com.eldevan.online.base.helper.AppHelper;
import com.eldevan.online.models.CategoryModel;

import adapters.SelectionSet;
import callbacks.MovieInfoCallback;
import comparators.CategoryComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Click handler for the sort dialog's OK and cancel buttons. Action 0 runs the OK flow; every
 * other action value takes the default branch, which only calls dismiss().
 */
public final class SortDialogClickListener implements View.OnClickListener {
    public final int action;
    public final CustomSortFragment fragment;

    public SortDialogClickListener(CustomSortFragment customSortFragment, int action) {
        this.action = action;
        this.fragment = customSortFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
        case 0: {
            CustomSortFragment customSortFragment = this.fragment;
            int categoryType = customSortFragment.categoryType;
            // categoryType picks the preference key: 0 is live, 1 is vod, 2 is series. Any other
            // value stores nothing here. The chosen order is saved first for every order,
            // including 3.
            if (categoryType == 0) {
                AppHelper appHelper = customSortFragment.preferenceHelper;
                int sortOrder = customSortFragment.sortOrder;
                SharedPreferences.Editor editor = appHelper.prefs.edit();
                editor.putInt("live_category_order", sortOrder);
                editor.apply();
                // Orders 0 to 2 are applied at once. Order 3 is applied only when the custom list
                // is confirmed in CustomSortFragment.onClick.
                if (customSortFragment.sortOrder != 3) {
                    List categories = customSortFragment.preferenceHelper.getLiveCategories();
                    ParentalControl.applyLiveCategories(customSortFragment.context, categories);
                }
            } else if (categoryType == 1) {
                AppHelper appHelper = customSortFragment.preferenceHelper;
                int sortOrder = customSortFragment.sortOrder;
                SharedPreferences.Editor editor = appHelper.prefs.edit();
                editor.putInt("vod_category_order", sortOrder);
                editor.apply();
                if (customSortFragment.sortOrder != 3) {
                    List categories = customSortFragment.preferenceHelper.getVodCategories();
                    ParentalControl.applyVodCategories(customSortFragment.context, categories);
                }
            } else if (categoryType == 2) {
                AppHelper appHelper = customSortFragment.preferenceHelper;
                int sortOrder = customSortFragment.sortOrder;
                SharedPreferences.Editor editor = appHelper.prefs.edit();
                editor.putInt("series_category_order", sortOrder);
                editor.apply();
                if (customSortFragment.sortOrder != 3) {
                    List categories = customSortFragment.preferenceHelper.getSeriesCategories();
                    ParentalControl.applySeriesCategories(customSortFragment.context, categories);
                }
            }
            // order 3 is the custom order, edited in place with the move buttons
            if (customSortFragment.sortOrder == 3) {
                customSortFragment.actionButtons.setVisibility(View.VISIBLE);
                int type = customSortFragment.categoryType;
                // Each type skips a different number of leading categories: series skips
                // TILE_ROWS, vod skips TILE_COLUMNS and live skips TILE_COLUMNS_WIDE. subList is a
                // view backed by the returned list, so later moves reorder that list too. It
                // throws if the list is shorter than offset.
                if (type != 0) {
                    if (type != 1) {
                        if (type == 2) {
                            customSortFragment.headerText.setText(customSortFragment.strings.getSeriesCategorySort() + ": " + customSortFragment.strings.getCustom());
                            customSortFragment.offset = MyApp.TILE_ROWS;
                            List categories = customSortFragment.preferenceHelper.getSeriesCategories();
                            customSortFragment.categoryModels = categories.subList(customSortFragment.offset, categories.size());
                            customSortFragment.customIds = customSortFragment.preferenceHelper.getSeriesCustomCategoryIds();
                        }
                    } else {
                        customSortFragment.headerText.setText(customSortFragment.strings.getVodCategorySort() + ": " + customSortFragment.strings.getCustom());
                        customSortFragment.offset = MyApp.TILE_COLUMNS;
                        List categories = customSortFragment.preferenceHelper.getVodCategories();
                        customSortFragment.categoryModels = categories.subList(customSortFragment.offset, categories.size());
                        customSortFragment.customIds = customSortFragment.preferenceHelper.getVodCustomCategoryIds();
                    }
                } else {
                    customSortFragment.headerText.setText(customSortFragment.strings.getLiveCategorySort() + ": " + customSortFragment.strings.getCustom());
                    customSortFragment.offset = MyApp.TILE_COLUMNS_WIDE;
                    List categories = customSortFragment.preferenceHelper.getLiveCategories();
                    customSortFragment.categoryModels = categories.subList(customSortFragment.offset, categories.size());
                    customSortFragment.customIds = customSortFragment.preferenceHelper.getLiveCustomCategoryIds();
                }
                // add ids of categories that are missing from the saved custom order and drop those
                // of categories since removed; a saved order can hold both with the same count
                if (customSortFragment.customIds.size() != customSortFragment.categoryModels.size() || !customSortFragment.customIds.isEmpty()) {
                    int i = 0;
                    if (customSortFragment.customIds.isEmpty()) {
                        while (i < customSortFragment.categoryModels.size()) {
                            customSortFragment.customIds.add(((CategoryModel)customSortFragment.categoryModels.get(i)).getId());
                            ++i;
                        }
                    } else {
                        ArrayList ids = new ArrayList(customSortFragment.customIds);
                        ArrayList present = new ArrayList();
                        Iterator iterator = customSortFragment.categoryModels.iterator();
                        while (iterator.hasNext()) {
                            CategoryModel categoryModel = (CategoryModel)iterator.next();
                            present.add(categoryModel.getId());
                            if (customSortFragment.customIds.contains(categoryModel.getId())) continue;
                            ids.add(categoryModel.getId());
                        }
                        ids.retainAll(present);
                        customSortFragment.customIds = ids;
                    }
                }
                Collections.sort(customSortFragment.categoryModels, new CategoryComparator(1, customSortFragment));
                // From here on, customIds and categoryModels must stay index-aligned, because the
                // move buttons swap both lists at the same indices.
                customSortFragment.sortAdapter = new SelectionSet(customSortFragment.requireContext(), CustomSortFragment.extractNames(customSortFragment.categoryModels), new MovieInfoCallback(4, customSortFragment));
                customSortFragment.categoryList.setLayoutManager(new LinearLayoutManager(customSortFragment.requireContext(), RecyclerView.VERTICAL, false));
                customSortFragment.categoryList.setAdapter(customSortFragment.sortAdapter);
                // OK and cancel are rebound to the fragment itself. A second OK therefore saves
                // the custom ids rather than the order value.
                customSortFragment.okButton.setOnClickListener(customSortFragment);
                customSortFragment.cancelButton.setOnClickListener(customSortFragment);
                customSortFragment.requireDialog().setOnKeyListener(new KeyHandler(customSortFragment, 2));
                // In custom mode the dialog stays open for editing, and no refresh is requested
                // yet.
                return;
            }
            // For orders 0 to 2 the choice is final, so the refresh is requested before P(false,
            // false).
            customSortFragment.resultCallback.requestRefresh();
            customSortFragment.dismiss();
            return;
        }
        default: 

            this.fragment.dismiss();
        }
    }
}
