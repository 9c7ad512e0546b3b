/*
 * Realm calls onChange with the results this listener was registered on, and kind and payload
 * decide how they are read. Both branches cast without checks, so the results must hold EPGChannel
 * rows, and payload must be a List of CategoryModel for kind 0 and a LiveTvFragment otherwise.
 * Kind 0 replaces the static list in MyApp on every change. The other branch updates the
 * fragment's adapter, selection and grid focus, then detaches all listeners so it runs at most
 * once.
 */
package com.eldevan.online.base;

import adapters.ChannelAdapter;

import com.eldevan.online.app.MyApp;
import com.eldevan.online.base.helper.ApiHelper;
import com.eldevan.online.base.view.LiveVerticalGridView;
import com.eldevan.online.models.CategoryModel;
import com.eldevan.online.models.EPGChannel;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.livetv.LiveTvFragment;

/**
 * Kind 0 rebuilds MyApp.catchUpCategories from the payload category list; any other kind loads the
 * channels into the payload LiveTvFragment.
 */
public final class RealmChangeHandler implements RealmChangeListener {
    public final int kind;
    public final Object payload;

    public RealmChangeHandler(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void onChange(Object realmResult) {
        switch (kind) {
            case 0:
                RealmResults results = (RealmResults) realmResult;

                // First: collect Realm channel category IDs
                MyApp.catchUpCategories = new ArrayList<>();
                // Serves as a set of category ids that have at least one channel; the
                // CategoryModel values are never read back.
                HashMap<String, CategoryModel> liveCategoryMap = new HashMap<>();

                Iterator it = results.iterator();
                while (it.hasNext()) {
                    EPGChannel channel = (EPGChannel) it.next();
                    CategoryModel category = new CategoryModel(
                            channel.getCategory_id(),
                            channel.getCategory_name(),
                            CategoryType.LIVE);

                    // Only keep the first occurrence of this category ID
                    if (!liveCategoryMap.containsKey(category.getId())) {
                        liveCategoryMap.put(category.getId(), category);
                    }
                }
                // Keep, in their given order, only the categories that have live channels
                List<CategoryModel> categories = (List<CategoryModel>) payload;
                // The result follows payload order, not channel order: payload [A, B, C] with
                // channels only in C and A yields [A, C]. Ids found only in channels are dropped.
                for (CategoryModel model : categories){
                    if (liveCategoryMap.containsKey(model.getId())){
                       MyApp.catchUpCategories.add(model);
                    }
                }

                return;
            default:
                RealmResults channels = (RealmResults) realmResult;
                LiveTvFragment fragment = (LiveTvFragment) payload;

                ChannelAdapter adapter = fragment.channelAdapter;
                int[] selectedIndices = fragment.selectedIndices;

                adapter.setData(-1, channels);

                // With no channels, the selection and focus are left untouched.
                if (!channels.isEmpty()) {
                    selectedIndices[1] = 0;
                    fragment.skipNextClick = true;
                    // TV devices move the grid's selection to the row; other devices only scroll
                    // the row into view.
                    if (ApiHelper.isTvDevice(fragment.requireContext())) {
                        LiveVerticalGridView grid = fragment.channelGrid;
                        grid.setSelectedPosition(selectedIndices[1]);
                        grid.requestFocus();
                    } else {
                        LiveVerticalGridView grid = fragment.channelGrid;
                        grid.scrollToPosition(selectedIndices[1]);
                        grid.requestFocus();
                    }

                }

                // Removes every listener on these results, not just this one, so later changes
                // reach none of them.
                channels.removeAllChangeListeners();

                return;
        }

    }
}
