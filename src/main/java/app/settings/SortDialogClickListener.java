/*
 * Handles OK and cancel while the sort dialog still shows the four order choices. OK saves
 * fragment.sortOrder under the key for fragment.categoryType. For orders 0 to 2 it reapplies the
 * categories, asks for a refresh and closes. For order 3 it keeps the dialog open and turns it
 * into the custom editor: it loads the categories past the fixed ones and the saved custom ids,
 * reconciles the two, sorts the models, installs a multi-select adapter and routes OK, cancel and
 * key events to CustomSortFragment.
 */
package app.settings;

import android.content.SharedPreferences;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevan.online.app.MyApp;
import com.eldevan.online.base.ParentalControl;
import com.eldevan.online.models.CategoryModel;

import adapters.MultiChoiceAdapter;
import callbacks.SeriesInfoHandler;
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
    /**
     * 0 for OK and 1 for cancel, as wired in CustomSortFragment.onCreateView.
     */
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
            int categoryType = fragment.categoryType;
            if (categoryType == 0) {
                SharedPreferences.Editor editor = fragment.preferenceHelper.prefs.edit();
                editor.putInt("live_category_order", fragment.sortOrder);
                editor.apply();
                // Order 3 skips the reapply here; it happens when the custom order is confirmed in
                // CustomSortFragment.onClick.
                if (fragment.sortOrder != 3) {
                    List categories = fragment.preferenceHelper.getLiveCategories();
                    ParentalControl.applyLiveCategories(fragment.context, categories);
                }
            } else if (categoryType == 1) {
                SharedPreferences.Editor editor = fragment.preferenceHelper.prefs.edit();
                editor.putInt("vod_category_order", fragment.sortOrder);
                editor.apply();
                if (fragment.sortOrder != 3) {
                    List categories = fragment.preferenceHelper.getVodCategories();
                    ParentalControl.applyVodCategories(fragment.context, categories);
                }
            } else if (categoryType == 2) {
                SharedPreferences.Editor editor = fragment.preferenceHelper.prefs.edit();
                editor.putInt("series_category_order", fragment.sortOrder);
                editor.apply();
                if (fragment.sortOrder != 3) {
                    List categories = fragment.preferenceHelper.getSeriesCategories();
                    ParentalControl.applySeriesCategories(fragment.context, categories);
                }
            }
            // order 3 is the custom order, edited in place with the move buttons
            if (fragment.sortOrder == 3) {
                fragment.actionButtons.setVisibility(View.VISIBLE);
                int type = fragment.categoryType;
                // Each type skips a different number of leading categories: series skips
                // FIXED_SERIES_CATEGORIES, vod skips FIXED_MOVIE_CATEGORIES and live skips FIXED_LIVE_CATEGORIES. subList is a
                // view backed by the returned list, so later moves reorder that list too. It
                // throws if the list is shorter than offset.
                if (type != 0) {
                    if (type != 1) {
                        if (type == 2) {
                            fragment.headerText.setText(fragment.strings.getSeriesCategorySort() + ": " + fragment.strings.getCustom());
                            fragment.offset = MyApp.FIXED_SERIES_CATEGORIES;
                            List categories = fragment.preferenceHelper.getSeriesCategories();
                            fragment.categoryModels = categories.subList(fragment.offset, categories.size());
                            fragment.customIds = fragment.preferenceHelper.getSeriesCustomCategoryIds();
                        }
                    } else {
                        fragment.headerText.setText(fragment.strings.getVodCategorySort() + ": " + fragment.strings.getCustom());
                        fragment.offset = MyApp.FIXED_MOVIE_CATEGORIES;
                        List categories = fragment.preferenceHelper.getVodCategories();
                        fragment.categoryModels = categories.subList(fragment.offset, categories.size());
                        fragment.customIds = fragment.preferenceHelper.getVodCustomCategoryIds();
                    }
                } else {
                    fragment.headerText.setText(fragment.strings.getLiveCategorySort() + ": " + fragment.strings.getCustom());
                    fragment.offset = MyApp.FIXED_LIVE_CATEGORIES;
                    List categories = fragment.preferenceHelper.getLiveCategories();
                    fragment.categoryModels = categories.subList(fragment.offset, categories.size());
                    fragment.customIds = fragment.preferenceHelper.getLiveCustomCategoryIds();
                }
                // add ids of categories that are missing from the saved custom order and drop those
                // of categories since removed; a saved order can hold both with the same count
                if (fragment.customIds.size() != fragment.categoryModels.size() || !fragment.customIds.isEmpty()) {
                    int i = 0;
                    if (fragment.customIds.isEmpty()) {
                        while (i < fragment.categoryModels.size()) {
                            fragment.customIds.add(((CategoryModel)fragment.categoryModels.get(i)).getId());
                            ++i;
                        }
                    } else {
                        ArrayList ids = new ArrayList(fragment.customIds);
                        ArrayList present = new ArrayList();
                        Iterator iterator = fragment.categoryModels.iterator();
                        while (iterator.hasNext()) {
                            CategoryModel categoryModel = (CategoryModel)iterator.next();
                            present.add(categoryModel.getId());
                            if (fragment.customIds.contains(categoryModel.getId())) continue;
                            ids.add(categoryModel.getId());
                        }
                        ids.retainAll(present);
                        fragment.customIds = ids;
                    }
                }
                // The models are sorted with CategoryComparator, which receives the fragment,
                // before the names are taken, so the adapter lists them in that sorted order.
                Collections.sort(fragment.categoryModels, new CategoryComparator(1, fragment));
                fragment.sortAdapter = new MultiChoiceAdapter(fragment.requireContext(), CustomSortFragment.extractNames(fragment.categoryModels), new SeriesInfoHandler(4, fragment));
                fragment.categoryList.setLayoutManager(new LinearLayoutManager(fragment.requireContext(), RecyclerView.VERTICAL, false));
                fragment.categoryList.setAdapter(fragment.sortAdapter);
                // With OK and cancel rebound to the fragment, the next press saves or abandons the
                // custom ids in CustomSortFragment.onClick instead of coming back here.
                fragment.okButton.setOnClickListener(fragment);
                fragment.cancelButton.setOnClickListener(fragment);
                // A new KeyHandler with action 2 replaces the dialog's key listener for custom
                // mode.
                fragment.requireDialog().setOnKeyListener(new KeyHandler(fragment, 2));
                return;
            }
            // For orders 0 to 2 the choice is final, so the refresh is requested before the dialog closes.
            fragment.resultCallback.requestRefresh();
            fragment.dismiss();
            return;
        }
        default: 

            // Cancel at this stage closes without saving, since sortOrder is only written by the
            // OK branch.
            this.fragment.dismiss();
        }
    }
}
