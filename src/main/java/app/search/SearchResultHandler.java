/*
 * Handles item events from SearchFragment's three result rows: mode 0 is live channels, 1 is
 * movies and any other value is series. invoke receives the item, its position and a flag. When
 * the flag is true the item is opened. Otherwise the selection is recorded in the fragment's
 * selectedPositions and focusedRow for restoreFocus, and the host's returnToMenu is set to true
 * only at position 0. Opening a channel first stores category and channel positions in AppHelper;
 * opening a movie may first ask for the parental PIN.
 */
package app.search;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.eldevan.online.R;
import com.eldevan.online.app.MyApp;
import app.settings.LockDialogFragment;
import com.eldevan.online.base.Marker;
import com.eldevan.online.base.ParentalControl;
import com.eldevan.online.base.helper.ApiHelper;
import com.eldevan.online.base.helper.AppHelper;
import com.eldevan.online.models.CategoryModel;
import com.eldevan.online.models.EPGChannel;
import com.eldevan.online.models.MovieModel;
import com.eldevan.online.models.SeriesModel;
import com.eldevan.online.pages.MainActivity;
import com.eldevan.online.pages.series.SeriesDetailsFragment;

import actions.UnlockAction;

import kotlin.jvm.functions.Function3;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import callbacks.ResultCallback;

import app.livetv.LiveTvFragment;
import app.livetv.LiveTvBoxFragment;
import app.livetv.LiveTvMobileFragment;

import com.eldevan.online.util.AppUtils;

public final class SearchResultHandler implements Function3 {
    /**
     * Row index this handler serves: 0 for live, 1 for movies and any other value for series.
     */
    public final int mode;

    public final SearchFragment fragment;

    @Override
    public final Object invoke(Object item, Object position, Object clicked) {
        switch (this.mode) {
            case 0:
                EPGChannel epgChannel = (EPGChannel) item;
                Integer channelPosition = (Integer) position;
                boolean isChannelClick = ((Boolean) clicked).booleanValue();
                SearchFragment searchFragment = this.fragment;
                int channelIndex = 0;
                boolean firstItem = true;
                MainActivity mainActivity = null;
                if (isChannelClick) {
                    // Before any lookup, the channel is marked as recent by its name.
                    AppHelper.getInstance(searchFragment.requireContext()).setChannelRecent(epgChannel.getName(), true, new ResultCallback(15));
                    List channels = searchFragment.appHelper.getChannels();

                    // Passes the full channel list from appHelper to
                    // ParentalControl.applyChannelLocks before the category is resolved.
                    ParentalControl.applyChannelLocks(searchFragment.requireContext(), channels);

                    ArrayList categories = MyApp.liveCategories;
                    // categoryIndex falls back to 0 when no category matches, so
                    // MyApp.liveCategories must be non-empty for the get that follows.
                    int categoryIndex = 0;
                    if (searchFragment.appHelper.isPlaylistMode()) {
                        String categoryName = epgChannel.getCategory_name();
                        // Playlist mode matches on category name, ignoring case, and stops at the
                        // first hit.
                        for (int i = 0; i < categories.size(); i++) {
                            if (((CategoryModel) categories.get(i)).getName().equalsIgnoreCase(categoryName)) {
                                categoryIndex = i;
                                break;
                            }
                        }
                    } else {
                        String categoryId = epgChannel.getCategory_id();
                        // Id mode has no break, so the last matching category wins. For example,
                        // ids [A, B, B] searched with B give index 2.
                        for (int i = 0; i < categories.size(); i++) {
                            if (((CategoryModel) categories.get(i)).getId().equalsIgnoreCase(categoryId)) {
                                categoryIndex = i;
                            }
                        }
                    }
                    CategoryModel categoryModel = (CategoryModel) categories.get(categoryIndex);
                    // Loads the chosen category's channels in the current live order, with no text
                    // filter, to find where the channel sits. For example, channels [x, y, z]
                    // searched with name y give channelIndex 1; when nothing matches, the index
                    // stays 0.
                    RealmResults categoryChannels = AppHelper.getInstance(searchFragment.requireContext()).queryChannels(categoryModel, "", searchFragment.appHelper.isPlaylistMode(), searchFragment.appHelper.getLiveOrder(), false).findAll();
                    for (int i = 0; i < categoryChannels.size(); i++) {
                        if (epgChannel.getName().equalsIgnoreCase(((EPGChannel) categoryChannels.get(i)).getName())) {
                            channelIndex = i;
                            break;
                        }
                    }
                    // Both positions are stored in appHelper before the live page is opened.
                    searchFragment.appHelper.setCategoryPos(categoryIndex);
                    searchFragment.appHelper.setChannelPos(channelIndex);

                    Marker marker = searchFragment.activity;
                    String tag = "live_tv";
                    // Non-TV devices get LiveTvMobileFragment and TV devices get LiveTvBoxFragment.
                    LiveTvFragment liveFragment = !ApiHelper.isTvDevice(searchFragment.requireContext()) ? new LiveTvMobileFragment() : new LiveTvBoxFragment();
                    liveFragment.mainActivity = marker;
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", "live_tv");
                    bundle.putBoolean("is_full", true);
                    liveFragment.setArguments(bundle);
                    ((MainActivity) marker).openPage(tag, liveFragment);
                    searchFragment.binding.liveList.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                    searchFragment.binding.seriesList.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                    searchFragment.binding.movieList.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

                } else {
                    // A non-click event only records the position, so restoreFocus can later bring
                    // focus back to this channel.
                    searchFragment.selectedPositions[0] = channelPosition;
                    searchFragment.focusedRow = 0;
                    Marker marker = searchFragment.activity;
                    // returnToMenu is set only when the first channel is selected.
                    if (channelPosition.intValue() != 0) {
                        firstItem = false;
                    }
                    mainActivity = (MainActivity) marker;
                    if (mainActivity != null) mainActivity.returnToMenu = firstItem;
                }
                return null;
            case 1:
                MovieModel movieModel = (MovieModel) item;
                Integer moviePosition = (Integer) position;
                boolean isMovieClick = ((Boolean) clicked).booleanValue();
                SearchFragment searchFragment2 = this.fragment;
                // locked also serves as the returnToMenu value in the non-click branch.
                boolean locked = true;

                MainActivity movieActivity = null;
                if (isMovieClick) {
                    String movieCategoryName = movieModel.getCategory_name();
                    String movieCategoryId = movieModel.getCategory_id();
                    boolean useCategoryNames = searchFragment2.appHelper.isPlaylistMode();
                    if (useCategoryNames) {
                        // Playlist mode locks a movie whose category name holds xxx, porn or
                        // adult. String.contains is case-sensitive here, unlike the
                        // case-insensitive filter in SearchFragment.search.
                        if (!movieCategoryName.contains("xxx") &&
                                !movieCategoryName.contains("porn") &&
                                !movieCategoryName.contains("adult")) {
                            locked = false;
                        }
                    } else {
                        // Id mode locks a movie when its category id appears anywhere in
                        // lockedMovieIds.
                        locked = ParentalControl.lockedMovieIds.contains(movieCategoryId);
                    }

                    if (locked) {
                        FragmentManager fragmentManager = searchFragment2.getChildFragmentManager();
                        FragmentTransaction transaction = utils.ViewUtils.beginTransaction(fragmentManager, fragmentManager);
                        // If a lock dialog tagged fragment_lock is already attached, it is removed
                        // and no new one is shown. Otherwise a fresh dialog is shown with the
                        // stored parental PIN and an UnlockAction that carries the movie.
                        Fragment existing = fragmentManager.findFragmentByTag("fragment_lock");
                        if (existing != null) {
                            utils.ViewUtils.removeAndCommit(transaction, existing, null, false);
                        } else {
                            LockDialogFragment lockDialog = LockDialogFragment.newInstance(searchFragment2.appHelper.getParentalPin());
                            lockDialog.listener = new UnlockAction(searchFragment2, 27, movieModel);
                            lockDialog.show(fragmentManager, "fragment_lock");
                        }
                    } else {
                        // Unlocked movies open directly through the fragment's openMovieDetail.
                        searchFragment2.openMovieDetail(movieModel);
                    }

                } else {
                    searchFragment2.selectedPositions[1] = moviePosition;
                    searchFragment2.focusedRow = 1;
                    Marker marker = searchFragment2.activity;
                    // locked starts as true, so position 0 sets returnToMenu to true and, for
                    // example, position 3 sets it to false.
                    if (moviePosition.intValue() != 0) {
                        locked = false;
                    }
                    movieActivity = (MainActivity) marker;
                    if (movieActivity != null) movieActivity.returnToMenu = locked;

                }
                return null;
            default:

                SeriesModel seriesModel = (SeriesModel) item;
                Integer seriesPosition = (Integer) position;
                boolean isSeriesClick = ((Boolean) clicked).booleanValue();

                SearchFragment searchFragment3 = this.fragment;
                boolean seriesFirstItem = false;

                if (isSeriesClick) {

                    // Uses the same category label rule as openMovieDetail: the stored name in
                    // playlist mode, otherwise the AppUtils lookup by id.
                    SeriesDetailsFragment detailsFragment = SeriesDetailsFragment.newInstance(seriesModel.getName(), seriesModel.getSeries_id(),
                            searchFragment3.appHelper.isPlaylistMode() ? seriesModel.getCategory_name() : AppUtils.getSeriesCategory(seriesModel.getCategory_id()), searchFragment3.activity);
                    FragmentManager parentManager = searchFragment3.getParentFragmentManager();
                    FragmentTransaction seriesTransaction = parentManager.beginTransaction();
                    seriesTransaction.replace(R.id.frameLayout, detailsFragment, null);
                    seriesTransaction.addToBackStack(null);
                    seriesTransaction.commit();
                    // Like the other open paths, all three lists are set to
                    // FOCUS_BEFORE_DESCENDANTS after the commit.
                    searchFragment3.binding.liveList.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                    searchFragment3.binding.seriesList.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                    searchFragment3.binding.movieList.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

                } else {

                    // The selection is recorded for restoreFocus in the same way as in the other
                    // rows.
                    searchFragment3.selectedPositions[2] = seriesPosition;
                    searchFragment3.focusedRow = 2;
                    Marker marker = searchFragment3.activity;
                    // returnToMenu is set only when the first series is selected.
                    if (seriesPosition.intValue() == 0) {
                        seriesFirstItem = true;
                    }
                    MainActivity seriesActivity = (MainActivity) marker;
                    if (seriesActivity != null) seriesActivity.returnToMenu = seriesFirstItem;

                }
                return null;
        }
    }

    /**
     * SearchFragment creates three of these, one per row index.
     */
    public SearchResultHandler(SearchFragment searchFragment, int i) {
        this.mode = i;
        this.fragment = searchFragment;

    }

}
