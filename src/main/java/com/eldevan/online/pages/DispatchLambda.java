/*
 * Routes list-row events from several screens to screen-specific handlers, picked by the caseId
 * stored with the target object at construction. Case 0 hands its arguments straight to
 * MainActivity; the other cases read p2 as an Integer position and p3 as a Boolean, and some read
 * p1 as the row's item. When p3 is true a case acts (reloads a category, plays an episode, opens a
 * dialog or activity); when false it records the position and sets focus fields such as
 * returnToMenu on the hosting MainActivity. Many branches open dialog fragments under fixed tags
 * and, if a fragment with that tag already exists, remove it instead of opening another. Cases 7
 * and 3 share state: case 7 stores a ValueHolder on a ConnectFragment, and case 3, whose target is
 * that fragment, reads it back when an option arrives.
 */
package com.eldevan.online.pages;

import callbacks.ActionCallback;

import adapters.ChannelAdapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import callbacks.ValueHolder;

import callbacks.ItemCallback;

import com.eldevan.online.app.MyApp;
import com.eldevan.online.base.BaseActivity;
import com.eldevan.online.base.Marker;
import com.eldevan.online.base.NameIndex;
import com.eldevan.online.base.ParentalControl;
import com.eldevan.online.base.helper.ApiHelper;
import com.eldevan.online.base.helper.AppHelper;
import com.eldevan.online.models.AppInfoModel;
import com.eldevan.online.models.CastModel;
import com.eldevan.online.models.CategoryModel;
import com.eldevan.online.models.LanguageModel;
import com.eldevan.online.pages.movie.MovieCreditActivity;
import com.eldevan.online.pages.playlist.PlaylistActivity;
import com.eldevan.online.pages.series.SeriesFragment;
import com.eldevan.online.pages.series.SeriesPlayerActivity;

import app.settings.AddPlaylistFragment;
import app.settings.CategorySortFragment;
import app.settings.ConnectFragment;
import app.settings.ConfirmDialogFragment;
import app.settings.ExternalPlayerFragment;
import app.settings.LanguagePickerFragment;
import app.settings.LockDialogFragment;
import app.settings.ParentPasswordFragment;
import app.settings.SelectionDialogFragment;
import app.settings.SubtitleSettingsFragment;
import app.settings.UpdateDialogFragment;

import kotlin.jvm.functions.Function3;

import utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import app.livetv.LiveTvFragment;

import app.movie.MovieInfoFragment;
import app.movie.MoviesFragment;

import listeners.DeletePlaylistListener;

import app.settings.SettingsCallback;
import app.settings.SettingsFragment;

import subtitles.SettingsPageSubtitleListener;

import com.eldevan.online.util.AppUtils;

/**
 * Three-argument callback shared by several screens; the case id picks the handler.
 */
public final class DispatchLambda implements Function3 {
    /**
     * Picks the branch in invoke(). Each branch casts target to its own type, so an id paired with the
     * wrong target fails with ClassCastException on the first call.
     */
    public final int caseId;
    /**
     * The screen or dialog the chosen case works on; its runtime type must match what that
     * caseId's branch casts it to.
     */
    public final Object target;

    /**
     * Takes both values as given; nothing checks that target fits caseId until invoke() runs.
     */
    public DispatchLambda(int caseId, Object target) {
        this.caseId = caseId;
        this.target = target;
    }

    /**
     * Returns null on every path, so callers get no result; all effects are field writes, dialogs,
     * activity launches or toasts. A caseId with no branch, such as 8 or a negative id, skips the
     * switch and does nothing.
     */
    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        // Starts true and is cleared only by cases 5 and 9, which then copy it into
        // MainActivity.returnToMenu; the other cases write true directly.
        boolean menuFocus = true;
        switch (caseId) {
            case 0: {
                MainActivity mainActivity = (MainActivity) target;
                // Case 0 does no work of its own: p1 is ignored, and p2 and p3 are cast to
                // MenuEntry and Boolean and passed with the activity to the static handler.
                MainActivity.onMenuItemAction(mainActivity, (MenuEntry) p2, (Boolean) p3);
                return null;
            }
            case 1: {
                SeriesFragment seriesFragment = (SeriesFragment) target;
                // p1 is unused in this case; only the position and the Boolean flag matter.
                int position = ((Integer) p2).intValue();
                Boolean selected = (Boolean) p3;
                int[] selectedPositions = seriesFragment.selectedCategoryPositions;
                if (selected.booleanValue()) {
                    // Pressing the category already held in selectedCategoryPositions[0] does
                    // nothing. For example, with 3 stored, pressing 3 is ignored, while pressing 5
                    // stores 5 and calls reloadSeries.
                    if (selectedPositions[0] != position) {
                        // The array already holds the new value by the time reloadSeries is
                        // entered.
                        selectedPositions[0] = position;
                        seriesFragment.reloadSeries();
                    }
                } else {
                    // A focus move without a press records the row in cursorPositions[0] and puts
                    // focus tracking back on column 0.
                    seriesFragment.cursorPositions[0] = position;
                    seriesFragment.focusedColumn = 0;
                    MainActivity activity = seriesFragment.activity;
                    // The null check keeps a focus event from failing when the fragment holds no
                    // MainActivity reference.
                    if (activity != null) {
                        activity.returnToMenu = true;
                    }
                }
                return null;
            }
            case 2: {
                SeriesPlayerActivity seriesPlayerActivity = (SeriesPlayerActivity) target;
                int position = ((Integer) p2).intValue();
                if (((Boolean) p3).booleanValue()) {
                    // A press on the episode already in episodeIndex is ignored. A different one
                    // releases the player, updates episodeIndex, plays the new position and hides
                    // the controls, in that order.
                    if (seriesPlayerActivity.episodeIndex != position) {
                        // Called while episodeIndex still holds the old episode and before
                        // playEpisode runs for the new one.
                        seriesPlayerActivity.releasePlayer();
                        seriesPlayerActivity.episodeIndex = position;
                        seriesPlayerActivity.playEpisode(position);
                        seriesPlayerActivity.hideControls();
                    }
                } else {
                    // Focus only updates episodePosition, which is separate from episodeIndex, so
                    // browsing the list here leaves playback untouched.
                    seriesPlayerActivity.episodePosition = position;
                    // Handler.removeCallbacks drops any queued posts of hideControlsRunnable, so
                    // an earlier post cannot fire on top of whatever scheduleHideControls queues
                    // next.
                    seriesPlayerActivity.handler.removeCallbacks(seriesPlayerActivity.hideControlsRunnable);
                    seriesPlayerActivity.scheduleHideControls();
                }
                return null;
            }
            case 3: {
                ConnectFragment connectFragment = (ConnectFragment) target;
                Integer optionValue = (Integer) p2;
                // The dialog is dismissed before the option is examined, so it closes for every
                // option value.
                connectFragment.dismiss();
                // Requires pendingConnect to have been set, as case 7 does, before any option
                // arrives here.
                ValueHolder pending = connectFragment.pendingConnect;
                int option = optionValue.intValue();
                // These three values come from what case 7 stored when it built this dialog.
                // Option 0 connects or closes, options 1 and 2 both lead to the delete prompt, and
                // any other option only gets the dismiss() call above.
                PlaylistActivity playlistActivity = (PlaylistActivity) pending.target;
                int playlistIndex = pending.number;
                AppInfoModel.UrlModel urlModel = (AppInfoModel.UrlModel) pending.value;
                if (option == 0) {
                    // If the activity was opened from home and option 0 picks the playlist that is
                    // already selected, the activity just finishes. For example, with
                    // selectedPlaylistIndex 2, playlistIndex 2 and isFromHome true it finishes,
                    // while playlistIndex 3 stores 3 and connects.
                    if (playlistActivity.isFromHome && playlistActivity.selectedPlaylistIndex == playlistIndex) {
                        playlistActivity.finish();
                    } else {
                        // The index is stored before connectPlaylist is entered.
                        playlistActivity.selectedPlaylistIndex = playlistIndex;
                        playlistActivity.connectPlaylist(urlModel);
                    }
                } else if (option == 1 || option == 2) {
                    // The delete prompt goes on the activity's support fragment manager, the same
                    // manager case 7 shows the connect dialog on.
                    FragmentManager fragmentManager = playlistActivity.getSupportFragmentManager();
                    FragmentTransaction transaction = ViewUtils.beginTransaction(fragmentManager, fragmentManager);
                    Fragment existing = fragmentManager.findFragmentByTag("fragment_delete");
                    // Each dialog branch follows the same pattern. When findFragmentByTag returns something for
                    // the tag, that object goes to removeAndCommit(...) and no new dialog is created.
                    if (existing != null) {
                        utils.ViewUtils.removeAndCommit(transaction, existing, null, false);
                    } else {
                        // The title is the localized delete text with "?" appended; the body, yes
                        // and no labels also come from the activity's wordModels.
                        ConfirmDialogFragment deleteDialog = ConfirmDialogFragment.newInstance(playlistActivity.wordModels.getDelete_playlist() + "?", playlistActivity.wordModels.getWant_delete_playlist(), playlistActivity.wordModels.getStr_yes(), playlistActivity.wordModels.getNo());
                        // The listener is built from the activity, the dialog itself and the
                        // UrlModel that case 7 stored.
                        deleteDialog.listener = new DeletePlaylistListener(playlistActivity, deleteDialog, urlModel);
                        deleteDialog.show(fragmentManager, "fragment_delete");
                    }
                }
                return null;
            }
            case 4: {
                LiveTvFragment liveTvFragment = (LiveTvFragment) target;
                // The category's id decides which of the lock routes below is taken.
                CategoryModel categoryModel = (CategoryModel) p1;
                int position = ((Integer) p2).intValue();
                Boolean selected = (Boolean) p3;
                int[] selectedIndices = liveTvFragment.selectedIndices;
                // savedIndices[0] takes the position on both a press and a focus move, before the
                // Boolean is checked.
                liveTvFragment.savedIndices[0] = position;
                if (selected.booleanValue()) {
                    // This case only reads selectedIndices and never writes it, so a press on the
                    // row already stored there does nothing.
                    if (selectedIndices[0] != position) {
                        // There are three routes for a selected category. An ordinary unlocked
                        // category opens directly. The "lock_id" pseudo-category opens only when
                        // locked channels exist. A category listed in lockedLiveIds goes
                        // through showCategoryLock.
                        if (!ParentalControl.lockedLiveIds.contains(categoryModel.getId()) && !categoryModel.getId().equalsIgnoreCase("lock_id")) {
                            // selectCategory receives the position; this callback does not store
                            // it as the selected index itself.
                            liveTvFragment.selectCategory(position);
                        } else if (categoryModel.getId().equalsIgnoreCase("lock_id")) {
                            // The locked-channel list is fetched from appHelper on each press of
                            // this row.
                            if (!liveTvFragment.appHelper.getLockedChannels().isEmpty()) {
                                liveTvFragment.showCategoryLock(position);
                            } else {
                                // Nothing opens, so the position is not recorded: a later press,
                                // once channels are locked, opens the row.
                                Toast.makeText(liveTvFragment.requireContext(), liveTvFragment.wordModels.getStr_no_lock_channels(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A category whose id is in lockedLiveIds is passed to
                            // showCategoryLock with the same position as the pseudo-category.
                            liveTvFragment.showCategoryLock(position);
                        }
                    }
                } else {
                    // Focus moves reset focusedGroup to 0 and, when a MainActivity is present, set
                    // its returnToMenu.
                    liveTvFragment.focusedGroup = 0;
                    // A null mainActivity field passes the cast and is skipped by the check below.
                    MainActivity mainActivity = (MainActivity) liveTvFragment.mainActivity;
                    if (mainActivity != null) {
                        mainActivity.returnToMenu = true;
                    }
                }
                return null;
            }
            case 5: {
                MovieInfoFragment movieInfoFragment = (MovieInfoFragment) target;
                CastModel castModel = (CastModel) p1;
                Integer position = (Integer) p2;
                if (((Boolean) p3).booleanValue()) {
                    // Only positive cast ids open the credit screen; an id of 0 or below is
                    // ignored without any message.
                    if (castModel.getId() > 0) {
                        Intent intent = new Intent(movieInfoFragment.requireContext(), MovieCreditActivity.class);
                        // The extras carry the cast person's id and the movie's name under "name",
                        // not the cast member's name.
                        intent.putExtra("person_id", castModel.getId());
                        intent.putExtra("name", movieInfoFragment.movieModel.getName());
                        // Started through the fragment's activityLauncher rather than
                        // startActivity.
                        movieInfoFragment.activityLauncher.launch(intent);
                    }
                } else {
                    Marker host = movieInfoFragment.host;
                    // Only the first cast entry, position 0, leaves menuFocus true. For example,
                    // position 0 writes true into returnToMenu and position 2 writes false.
                    if (position.intValue() != 0) {
                        menuFocus = false;
                    }
                    // host is cast to MainActivity; a null host passes the cast and is skipped.
                    MainActivity mainActivity = (MainActivity) host;
                    if (mainActivity != null) {
                        mainActivity.returnToMenu = menuFocus;
                    }
                }
                return null;
            }
            case 6: {
                MoviesFragment moviesFragment = (MoviesFragment) target;
                CategoryModel categoryModel = (CategoryModel) p1;
                int position = ((Integer) p2).intValue();
                Boolean selected = (Boolean) p3;
                int[] savedPositions = moviesFragment.savedPositions;
                if (selected.booleanValue()) {
                    // Pressing the category already saved in savedPositions[0] does nothing.
                    if (savedPositions[0] != position) {
                        // On the locked path savedPositions is left unchanged. The position goes
                        // only into the ItemCallback that becomes the lock dialog's listener.
                        if (ParentalControl.lockedMovieIds.contains(categoryModel.getId())) {
                            FragmentManager fragmentManager = moviesFragment.getChildFragmentManager();
                            FragmentTransaction transaction = utils.ViewUtils.beginTransaction(fragmentManager, fragmentManager);
                            Fragment existing = fragmentManager.findFragmentByTag("fragment_lock");
                            if (existing != null) {
                                utils.ViewUtils.removeAndCommit(transaction, existing, null, false);
                            } else {
                                // The lock dialog is created with the parental PIN read from
                                // appHelper.
                                LockDialogFragment lockDialog = LockDialogFragment.newInstance(moviesFragment.appHelper.getParentalPin());
                                lockDialog.listener = new ItemCallback(position, 17, moviesFragment);
                                lockDialog.show(fragmentManager, "fragment_lock");
                            }
                        } else {
                            // The category is saved and focusPositions[1] is zeroed, and both
                            // writes are done before reloadMovies is entered.
                            savedPositions[0] = position;
                            moviesFragment.focusPositions[1] = 0;
                            moviesFragment.reloadMovies();
                        }
                    }
                } else {
                    // Focus records the row in focusPositions[0] and sets focusedColumn to 0; a
                    // press on an unlocked category clears index 1 of the same array instead.
                    moviesFragment.focusPositions[0] = position;
                    moviesFragment.focusedColumn = 0;
                    // The menu focus flag is only touched while getActivity() returns non-null.
                    if (moviesFragment.getActivity() != null) {
                        MainActivity mainActivity = moviesFragment.mainActivity;
                        if (mainActivity != null) {
                            mainActivity.returnToMenu = true;
                        }
                    }
                }
                return null;
            }
            case 7: {
                PlaylistActivity playlistActivity = (PlaylistActivity) target;
                AppInfoModel.UrlModel urlModel = (AppInfoModel.UrlModel) p1;
                Integer position = (Integer) p2;
                if (((Boolean) p3).booleanValue()) {
                    // selectedPlaylist is updated on every press, before the id test, so both
                    // branches below use the new entry.
                    playlistActivity.selectedPlaylist = urlModel;
                    // An id of "0" connects at once with no dialog; any other id goes through the
                    // connect dialog first.
                    if (urlModel.getId().equalsIgnoreCase("0")) {
                        playlistActivity.connectPlaylist(playlistActivity.selectedPlaylist);
                    } else {
                        AppInfoModel.UrlModel selectedPlaylist = playlistActivity.selectedPlaylist;
                        // This list position is what case 3 later compares with
                        // selectedPlaylistIndex and stores into it.
                        int playlistIndex = position.intValue();
                        FragmentManager fragmentManager = playlistActivity.getSupportFragmentManager();
                        FragmentTransaction transaction = ViewUtils.beginTransaction(fragmentManager, fragmentManager);
                        Fragment existing = fragmentManager.findFragmentByTag("fragment_connect");
                        if (existing != null) {
                            utils.ViewUtils.removeAndCommit(transaction, existing, null, false);
                        } else {
                            ConnectFragment connectFragment = new ConnectFragment();
                            // The dialog gets the activity as its context and a fixed portal name.
                            connectFragment.context = playlistActivity;
                            connectFragment.portalName = "Family Code";
                            // Case 3 reads target, number and value off this same pendingConnect as a
                            // PlaylistActivity, a playlist index and a UrlModel. Whatever is
                            // passed here must match those three casts, or the connect dialog's
                            // option handler throws.
                            connectFragment.pendingConnect = new ValueHolder(playlistActivity, playlistIndex, selectedPlaylist);
                            // Shown under the "fragment_connect" tag, so a second press while it
                            // is open removes it instead of stacking another.
                            connectFragment.show(fragmentManager, "fragment_connect");
                        }
                    }
                } else {
                    // Focus only records focusedPosition; selectedPlaylist keeps the last pressed
                    // entry.
                    playlistActivity.focusedPosition = position.intValue();
                }
                return null;
            }
            case 9: {
                SettingsFragment settingsFragment = (SettingsFragment) target;
                // The NameIndex name is matched below against localized labels from wordModels, so
                // matching follows the current language's strings.
                NameIndex nameIndex = (NameIndex) p1;
                int position = ((Integer) p2).intValue();
                Boolean selected = (Boolean) p3;
                // focusIndex is set on both presses and focus moves; the hide/show branches later
                // copy it into adapter.selectedPosition after rebuilding the list.
                settingsFragment.focusIndex = position;
                if (selected.booleanValue()) {
                    String name = nameIndex.name;
                    // Label checks run top to bottom and the first match wins. Most use
                    // case-sensitive equals, while the hide/show pairs use equalsIgnoreCase.
                    if (name.equals(settingsFragment.wordModels.getAdd_playlist())) {
                        FragmentManager fragmentManager = settingsFragment.getChildFragmentManager();
                        FragmentTransaction transaction = utils.ViewUtils.beginTransaction(fragmentManager, fragmentManager);
                        Fragment existing = fragmentManager.findFragmentByTag("fragment_add");
                        if (existing == null) {
                            // When mainActivity is set, the add-playlist screen goes through
                            // openAddPlaylist. Otherwise a standalone dialog is built here, with
                            // editPosition -1 and a reference kept in settingsFragment.addPlaylistDialog.
                            BaseActivity baseActivity = settingsFragment.activity;
                            if (baseActivity != null) {
                                baseActivity.openAddPlaylist("", 0, "");
                            } else {
                                Context context = settingsFragment.requireContext();
                                ActionCallback callback = new ActionCallback(23, settingsFragment);
                                AddPlaylistFragment addDialog = new AddPlaylistFragment();
                                addDialog.context = context;
                                addDialog.listener = callback;
                                addDialog.editIndex = -1;
                                settingsFragment.addPlaylistDialog = addDialog;
                                addDialog.show(fragmentManager, "fragment_add");
                            }
                        } else {
                            utils.ViewUtils.removeAndCommit(transaction, existing, null, false);
                        }
                    } else if (name.equals(settingsFragment.wordModels.getParent_control())) {
                        FragmentManager fragmentManager = settingsFragment.getChildFragmentManager();
                        FragmentTransaction transaction = utils.ViewUtils.beginTransaction(fragmentManager, fragmentManager);
                        Fragment existing = fragmentManager.findFragmentByTag("fragment_parent");
                        if (existing == null) {
                            // A fresh ParentPasswordFragment is shown with no listener or
                            // arguments set here.
                            new ParentPasswordFragment().show(fragmentManager, "fragment_parent");
                        } else {
                            utils.ViewUtils.removeAndCommit(transaction, existing, null, false);
                        }
                    } else if (name.equals(settingsFragment.wordModels.getChange_playlist())) {
                        Intent intent = new Intent(settingsFragment.requireContext(), PlaylistActivity.class);
                        // With FLAG_ACTIVITY_CLEAR_TOP, if a PlaylistActivity is already in the
                        // task, Android closes the activities above it rather than stacking a
                        // second copy.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("is_home", true);
                        settingsFragment.startActivity(intent);
                    } else if (name.equals(settingsFragment.wordModels.getChange_language())) {
                        Context context = settingsFragment.requireContext();
                        AppHelper appHelper = new AppHelper(context, 0);
                        String languageCode = appHelper.getLanguage();
                        List languages = appHelper.getLanguages();
                        int languageIndex = 0;
                        // This is a linear, case-insensitive search for the saved code. For
                        // example, saved "FR" with languages en, de, fr stops at index 2.
                        while (true) {
                            if (languageIndex >= languages.size()) {
                                // Saved language not listed: fall back to English, else to the first entry.
                                languageIndex = 0;
                                // With no match and "en" at index 1, languageIndex becomes 1 and
                                // the code is set to "en". If there is no "en" either, or the list
                                // is empty, the index stays 0.
                                for (int englishIndex = 0; englishIndex < languages.size(); englishIndex++) {
                                    if ("en".equalsIgnoreCase(((LanguageModel) languages.get(englishIndex)).getCode())) {
                                        appHelper.setLanguageCode("en");
                                        languageIndex = englishIndex;
                                        break;
                                    }
                                }
                                break;
                            } else if (languageCode.equalsIgnoreCase(((LanguageModel) languages.get(languageIndex)).getCode())) {
                                break;
                            } else {
                                languageIndex++;
                            }
                        }
                        // The dialog lists prefs.getLanguages(), but the index was found in
                        // appHelper.getLanguages(). selectedIndex points into the dialog's list,
                        // so both must list the languages in the same order.
                        List languageList = settingsFragment.prefs.getLanguages();
                        FragmentManager fragmentManager = settingsFragment.getChildFragmentManager();
                        FragmentTransaction transaction = utils.ViewUtils.beginTransaction(fragmentManager, fragmentManager);
                        Fragment existing = fragmentManager.findFragmentByTag("fragment_language");
                        if (existing != null) {
                            utils.ViewUtils.removeAndCommit(transaction, existing, null, false);
                        } else {
                            Context dialogContext = settingsFragment.requireContext();
                            // The handler with id 12 is given the same languageList the dialog
                            // shows.
                            callbacks.RequestResultHandler languageListener = new callbacks.RequestResultHandler(settingsFragment, 12, languageList);
                            LanguagePickerFragment languageDialog = new LanguagePickerFragment();
                            languageDialog.context = dialogContext;
                            languageDialog.languages = languageList;
                            languageDialog.selectedIndex = languageIndex;
                            languageDialog.listener = languageListener;
                            languageDialog.show(fragmentManager, "fragment_language");
                        }
                    } else {
                        if (name.equals(settingsFragment.wordModels.getChangeLayout())) {
                            int layoutIndex = 0;
                            try {
                                // is_grid true selects index 1, the grid label. False, a missing
                                // key or a read exception leaves 0, the list label.
                                layoutIndex = settingsFragment.prefs.prefs.getBoolean("is_grid", false) ? 1 : 0;
                            } catch (Exception e) {
                            }
                            ArrayList layouts = new ArrayList();
                            // The option order must match that mapping: list at 0, grid at 1.
                            layouts.add(settingsFragment.wordModels.getList_layout());
                            layouts.add(settingsFragment.wordModels.getGrid_layout());
                            FragmentManager fragmentManager = settingsFragment.getChildFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            Fragment existing = fragmentManager.findFragmentByTag("fragment_layout");
                            if (existing != null) {
                                utils.ViewUtils.removeAndCommit(transaction, existing, null, false);
                            } else {
                                SelectionDialogFragment.newInstance(settingsFragment.requireContext(), layouts, layoutIndex, settingsFragment.wordModels.getChangeLayout(), new SettingsCallback(settingsFragment, 1)).show(fragmentManager, "fragment_layout");
                            }
                        } else if (name.equals(settingsFragment.wordModels.getHide_live_category())) {
                            // Hide-category dialogs take 0, 1 and 2 for live, movies and series;
                            // the clear-history and category-sort entries below use the same
                            // numbering.
                            settingsFragment.showHideCategoryDialog(0);
                        } else if (name.equals(settingsFragment.wordModels.getHide_vod_category())) {
                            settingsFragment.showHideCategoryDialog(1);
                        } else if (name.equals(settingsFragment.wordModels.getHide_series_category())) {
                            settingsFragment.showHideCategoryDialog(2);
                        } else if (name.equals(settingsFragment.wordModels.getClear_history_channels())) {
                            // Each clear-history entry checks its history first, and an empty one
                            // shows a toast instead of the dialog. Live channels come from the
                            // AppHelper singleton, movies and series from prefs.
                            if (!AppHelper.getInstance(settingsFragment.requireContext()).getRecentChannels().isEmpty()) {
                                settingsFragment.showClearHistoryDialog(0);
                            } else {
                                Toast.makeText(settingsFragment.requireContext(), settingsFragment.wordModels.getNo_recently_channels(), Toast.LENGTH_SHORT).show();
                            }
                        } else if (name.equals(settingsFragment.wordModels.getClear_history_movies())) {
                            if (!settingsFragment.prefs.getResumeMovies().isEmpty()) {
                                settingsFragment.showClearHistoryDialog(1);
                            } else {
                                Toast.makeText(settingsFragment.requireContext(), settingsFragment.wordModels.getNo_recently_movies(), Toast.LENGTH_SHORT).show();
                            }
                        } else if (name.equals(settingsFragment.wordModels.getClear_history_series())) {
                            if (!settingsFragment.prefs.getResumeSeries().isEmpty()) {
                                settingsFragment.showClearHistoryDialog(2);
                            } else {
                                Toast.makeText(settingsFragment.requireContext(), settingsFragment.wordModels.getNo_recently_series(), Toast.LENGTH_SHORT).show();
                            }
                        } else if (name.equals(settingsFragment.wordModels.getLive_sort())) {
                            // getLiveOrder is used directly as the selected index: 0 is default, 1
                            // is A to Z and 2 is Z to A.
                            int sortIndex = settingsFragment.prefs.getLiveOrder();
                            ArrayList sortOptions = new ArrayList();
                            sortOptions.add(settingsFragment.wordModels.getStringDefault());
                            sortOptions.add(settingsFragment.wordModels.getSort_a_z());
                            sortOptions.add(settingsFragment.wordModels.getSort_z_a());
                            FragmentManager fragmentManager = settingsFragment.getChildFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            Fragment existing = fragmentManager.findFragmentByTag("fragment_live_sort");
                            if (existing != null) {
                                utils.ViewUtils.removeAndCommit(transaction, existing, null, false);
                            } else {
                                SelectionDialogFragment.newInstance(settingsFragment.requireContext(), sortOptions, sortIndex, settingsFragment.wordModels.getLive_sort(), new SettingsCallback(settingsFragment, 0)).show(fragmentManager, "fragment_live_sort");
                            }
                        } else if (name.equals(settingsFragment.wordModels.getFavoriteLiveChannelsSort())) {
                            FragmentManager fragmentManager = settingsFragment.getChildFragmentManager();
                            FragmentTransaction transaction = utils.ViewUtils.beginTransaction(fragmentManager, fragmentManager);
                            Fragment existing = fragmentManager.findFragmentByTag("fragment_custom_sort_category");
                            if (existing != null) {
                                utils.ViewUtils.removeAndCommit(transaction, existing, null, false);
                            } else {
                                Context context = settingsFragment.requireContext();
                                CategorySortFragment categorySortDialog = new CategorySortFragment();
                                categorySortDialog.context = context;
                                // No current selection is passed; the dialog gets only the context
                                // and a SettingsCallback with id 9.
                                categorySortDialog.listener = new SettingsCallback(settingsFragment, 9);
                                categorySortDialog.show(fragmentManager, "fragment_custom_sort_category");
                            }
                        } else if (name.equals(settingsFragment.wordModels.getLiveCategorySort())) {
                            settingsFragment.showCategorySortDialog(0);
                        } else if (name.equals(settingsFragment.wordModels.getVodCategorySort())) {
                            settingsFragment.showCategorySortDialog(1);
                        } else if (name.equals(settingsFragment.wordModels.getSeriesCategorySort())) {
                            settingsFragment.showCategorySortDialog(2);
                        } else if (name.equals(settingsFragment.wordModels.getLive_stream_format())) {
                            String streamFormat;
                            try {
                                // A missing, null, empty or unreadable value falls back to "ts".
                                streamFormat = settingsFragment.prefs.prefs.getString("live_stream_format", "");
                                if (streamFormat == null || streamFormat.isEmpty()) {
                                    streamFormat = "ts";
                                }
                            } catch (Exception e) {
                                streamFormat = "ts";
                            }
                            // Only "ts", in any case, gives index 0; every other stored value, for
                            // example "m3u8", gives 1.
                            int formatIndex = !streamFormat.equalsIgnoreCase("ts") ? 1 : 0;
                            ArrayList formats = new ArrayList();
                            // The entry order follows formatIndex: MPEG(ts) at 0, HLS(m3u8) at 1.
                            formats.add("MPEG(ts)");
                            formats.add("HLS(m3u8)");
                            FragmentManager fragmentManager = settingsFragment.getChildFragmentManager();
                            FragmentTransaction transaction = utils.ViewUtils.beginTransaction(fragmentManager, fragmentManager);
                            Fragment existing = fragmentManager.findFragmentByTag("fragment_live_format");
                            if (existing != null) {
                                utils.ViewUtils.removeAndCommit(transaction, existing, null, false);
                            } else {
                                SelectionDialogFragment.newInstance(settingsFragment.requireContext(), formats, formatIndex, settingsFragment.wordModels.getLive_stream_format(), new SettingsCallback(settingsFragment, 5)).show(fragmentManager, "fragment_live_format");
                            }
                        } else if (name.equals(settingsFragment.wordModels.getAllow_protocol())) {
                            // Allowed maps to 1, the allow label, and denied to 0, matching the
                            // list order below.
                            int protocolIndex = settingsFragment.prefs.isAllowProtocol() ? 1 : 0;
                            ArrayList protocolOptions = new ArrayList();
                            protocolOptions.add(settingsFragment.wordModels.getDeny());
                            protocolOptions.add(settingsFragment.wordModels.getAllow_protocol());
                            FragmentManager fragmentManager = settingsFragment.getChildFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            // This entry uses the ExternalPlayerFragment type under its own tag,
                            // distinct from the external-player entry's
                            // "fragment_external_player", so the two dialogs do not find each
                            // other.
                            Fragment existing = fragmentManager.findFragmentByTag("fragment_select_player");
                            if (existing != null) {
                                utils.ViewUtils.removeAndCommit(transaction, existing, null, false);
                            } else {
                                Context context = settingsFragment.requireContext();
                                String title = settingsFragment.wordModels.getAllow_protocol();
                                SettingsCallback callback = new SettingsCallback(settingsFragment, 7);
                                ExternalPlayerFragment protocolDialog = new ExternalPlayerFragment();
                                protocolDialog.context = context;
                                protocolDialog.items = protocolOptions;
                                protocolDialog.selectedIndex = protocolIndex;
                                protocolDialog.listener = callback;
                                protocolDialog.title = title;
                                protocolDialog.show(fragmentManager, "fragment_select_player");
                            }
                        } else if (name.equals(settingsFragment.wordModels.getExternal_player())) {
                            int playerIndex = 0;
                            try {
                                // The stored int is used as the list index: 0 is default, 1 is VLC
                                // and 2 is MX. A read exception leaves 0.
                                playerIndex = settingsFragment.prefs.prefs.getInt("external_player", 0);
                            } catch (Exception e) {
                            }
                            ArrayList players = new ArrayList();
                            players.add(settingsFragment.wordModels.getStringDefault());
                            players.add(settingsFragment.wordModels.getVlc_player());
                            players.add(settingsFragment.wordModels.getMx_player());
                            FragmentManager fragmentManager = settingsFragment.getChildFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            Fragment existing = fragmentManager.findFragmentByTag("fragment_external_player");
                            if (existing != null) {
                                utils.ViewUtils.removeAndCommit(transaction, existing, null, false);
                            } else {
                                Context context = settingsFragment.requireContext();
                                String title = settingsFragment.wordModels.getExternal_player();
                                SettingsCallback callback = new SettingsCallback(settingsFragment, 11);
                                ExternalPlayerFragment playerDialog = new ExternalPlayerFragment();
                                playerDialog.context = context;
                                playerDialog.items = players;
                                playerDialog.selectedIndex = playerIndex;
                                playerDialog.listener = callback;
                                playerDialog.title = title;
                                playerDialog.show(fragmentManager, "fragment_external_player");
                            }
                        } else if (name.equals(settingsFragment.wordModels.getAutomatic())) {
                            // getRefreshInterval is used directly as an index into the three
                            // options: every time, every day and every two days.
                            int updateMode = settingsFragment.prefs.getRefreshInterval();
                            ArrayList updateModes = new ArrayList();
                            updateModes.add(settingsFragment.wordModels.getAuto_update_everytime());
                            updateModes.add(settingsFragment.wordModels.getAuto_update_everyday());
                            updateModes.add(settingsFragment.wordModels.getAuto_update_2day());
                            FragmentManager fragmentManager = settingsFragment.getChildFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            Fragment existing = fragmentManager.findFragmentByTag("fragment_automation");
                            if (existing != null) {
                                utils.ViewUtils.removeAndCommit(transaction, existing, null, false);
                            } else {
                                Context context = settingsFragment.requireContext();
                                String title = settingsFragment.wordModels.getAutomatic();
                                SettingsCallback callback = new SettingsCallback(settingsFragment, 10);
                                ExternalPlayerFragment automationDialog = new ExternalPlayerFragment();
                                automationDialog.context = context;
                                automationDialog.items = updateModes;
                                automationDialog.selectedIndex = updateMode;
                                automationDialog.listener = callback;
                                automationDialog.title = title;
                                automationDialog.show(fragmentManager, "fragment_automation");
                            }
                        } else if (name.equals(settingsFragment.wordModels.getTime_format())) {
                            // Unlike is_grid and external_player, this read has no try block; 0
                            // selects 12-hour and 1 selects 24-hour.
                            int timeFormat = settingsFragment.prefs.prefs.getInt("time_format", 0);
                            ArrayList timeFormats = new ArrayList();
                            timeFormats.add(settingsFragment.wordModels.get_12_hour_format());
                            timeFormats.add(settingsFragment.wordModels.get_24_hour_format());
                            FragmentManager fragmentManager = settingsFragment.getChildFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            Fragment existing = fragmentManager.findFragmentByTag("fragment_time_format");
                            if (existing != null) {
                                utils.ViewUtils.removeAndCommit(transaction, existing, null, false);
                            } else {
                                SelectionDialogFragment.newInstance(settingsFragment.requireContext(), timeFormats, timeFormat, settingsFragment.wordModels.getTime_format(), new SettingsCallback(settingsFragment, 8)).show(fragmentManager, "fragment_time_format");
                            }
                        } else if (name.equals(settingsFragment.wordModels.getSubtitle_settings())) {
                            FragmentManager fragmentManager = settingsFragment.getChildFragmentManager();
                            FragmentTransaction transaction = utils.ViewUtils.beginTransaction(fragmentManager, fragmentManager);
                            Fragment existing = fragmentManager.findFragmentByTag("fragment_subtitle_setting");
                            if (existing != null) {
                                utils.ViewUtils.removeAndCommit(transaction, existing, null, false);
                            } else {
                                Context context = settingsFragment.requireContext();
                                SettingsPageSubtitleListener model = new SettingsPageSubtitleListener();
                                SubtitleSettingsFragment fragment = new SubtitleSettingsFragment();
                                fragment.context = context;
                                fragment.settingsListener = model;
                                fragment.show(fragmentManager, "fragment_subtitle_setting");
                            }
                        } else if (!name.equals(settingsFragment.wordModels.getSelect_device_type())) {
                            if (name.equals(settingsFragment.wordModels.getUpdate_now())) {
                                // permitAllThreadPolicy and loadVersionName run on every press,
                                // ahead of the version comparison.
                                MyApp.getInstance(settingsFragment.requireContext()).getClass();
                                MyApp.permitAllThreadPolicy();
                                MyApp.getInstance(settingsFragment.requireContext()).loadVersionName();
                                // The header is the localized update label in both outcomes; only
                                // the message, button labels and apkPending change.
                                String update = settingsFragment.wordModels.getUpdate();
                                AppInfoModel appInfoModel = settingsFragment.appInfo;
                                // Versions are compared part by part as numbers. A current "1.9"
                                // against a listed "1.10" offers the update, while equal or lower
                                // listed versions show the up-to-date message. A part that does not
                                // parse as a number throws NumberFormatException out of this
                                // callback.
                                String message;
                                String ok;
                                String cancel;
                                boolean updateAvailable;
                                // A null appInfo counts as up to date, so no update is offered.
                                if (appInfoModel == null || !MyApp.isNewerVersion(appInfoModel.getApp_version())) {
                                    message = settingsFragment.wordModels.getApp_is_up_to_date();
                                    ok = settingsFragment.wordModels.getOk();
                                    cancel = settingsFragment.wordModels.getCancel();
                                    updateAvailable = false;
                                } else {
                                    message = settingsFragment.wordModels.getNew_software_update_available();
                                    ok = settingsFragment.wordModels.getUpdate_now();
                                    cancel = settingsFragment.wordModels.getCancel();
                                    updateAvailable = true;
                                }
                                FragmentManager fragmentManager = settingsFragment.getChildFragmentManager();
                                FragmentTransaction transaction = utils.ViewUtils.beginTransaction(fragmentManager, fragmentManager);
                                Fragment existing = fragmentManager.findFragmentByTag("fragment_update");
                                if (existing != null) {
                                    utils.ViewUtils.removeAndCommit(transaction, existing, null, false);
                                } else {
                                    UpdateDialogFragment updateDialog = new UpdateDialogFragment();
                                    updateDialog.header = update;
                                    updateDialog.description = message;
                                    // apkPending is true only on the update-available path, where
                                    // the ok label becomes the update-now text.
                                    updateDialog.apkPending = updateAvailable;
                                    updateDialog.okText = ok;
                                    updateDialog.cancelText = cancel;
                                    // A SettingsCallback with id 4 is attached here but not to the
                                    // call-center dialog below.
                                    updateDialog.settingsCallback = new SettingsCallback(settingsFragment, 4);
                                    updateDialog.show(fragmentManager, "fragment_update");
                                }
                            } else if (name.equals(settingsFragment.wordModels.getRate_us())) {
                                FragmentManager fragmentManager = settingsFragment.getChildFragmentManager();
                                // Only this dialog skips the removeAndCommit(...) call. When findFragmentByTag finds
                                // "fragment_call_center", nothing happens at all.
                                if (fragmentManager.findFragmentByTag("fragment_call_center") == null) {
                                    UpdateDialogFragment callCenterDialog = new UpdateDialogFragment();
                                    // The header is fixed English text, not a wordModels label.
                                    callCenterDialog.header = "Call Center";
                                    AppInfoModel appInfoModel = settingsFragment.appHelper.getAppInfo();
                                    String content;
                                    // A fixed message is used when app info is null or its content
                                    // is null or empty; for example, an empty content string still
                                    // shows the fallback.
                                    if (appInfoModel == null || (content = appInfoModel.getCallcentercontent()) == null || content.isEmpty()) {
                                        content = "Contact center information is not available.";
                                    }
                                    callCenterDialog.description = content;
                                    callCenterDialog.okText = settingsFragment.wordModels.getOk();
                                    // An empty cancel label and no settingsCallback are set for
                                    // this dialog.
                                    callCenterDialog.cancelText = "";
                                    callCenterDialog.apkPending = false;
                                    callCenterDialog.show(fragmentManager, "fragment_call_center");
                                }
                            } else if (name.equalsIgnoreCase(settingsFragment.wordModels.getHide_live()) || name.equalsIgnoreCase(settingsFragment.wordModels.getShow_live())) {
                                // hide is true only for the hide label; the show label stores
                                // false, so one entry toggles the pref both ways. The three
                                // toggles write hide_live, hide_vod and hide_series respectively.
                                boolean hide = name.equalsIgnoreCase(settingsFragment.wordModels.getHide_live());
                                SharedPreferences.Editor editor = settingsFragment.prefs.prefs.edit();
                                editor.putBoolean("hide_live", hide);
                                // apply() updates the in-memory SharedPreferences at once and
                                // persists asynchronously, so later reads from the same
                                // preferences object already see the new value.
                                editor.apply();
                                settingsFragment.activity.refreshMenu();
                                // The rebuilt list goes both into settingItems and, if an adapter
                                // exists, into adapter.items, keeping the two in step.
                                ArrayList items = settingsFragment.settingItems = settingsFragment.buildSettingsItems(settingsFragment.wordModels);
                                ChannelAdapter adapter = settingsFragment.adapter;
                                if (adapter != null) {
                                    adapter.items = items;
                                    // selectedPosition is restored from focusIndex, set earlier in
                                    // this call, so the highlight stays on the row just pressed
                                    // after notifyDataSetChanged.
                                    adapter.selectedPosition = settingsFragment.focusIndex;
                                    adapter.notifyDataSetChanged();
                                }
                            } else if (name.equalsIgnoreCase(settingsFragment.wordModels.getHide_movies()) || name.equalsIgnoreCase(settingsFragment.wordModels.getShow_movies())) {
                                boolean hide = name.equalsIgnoreCase(settingsFragment.wordModels.getHide_movies());
                                SharedPreferences.Editor editor = settingsFragment.prefs.prefs.edit();
                                editor.putBoolean("hide_vod", hide);
                                editor.apply();
                                // Same sequence as the live toggle, with the hide_vod key.
                                settingsFragment.activity.refreshMenu();
                                ArrayList items = settingsFragment.settingItems = settingsFragment.buildSettingsItems(settingsFragment.wordModels);
                                ChannelAdapter adapter = settingsFragment.adapter;
                                if (adapter != null) {
                                    adapter.items = items;
                                    adapter.selectedPosition = settingsFragment.focusIndex;
                                    adapter.notifyDataSetChanged();
                                }
                            } else if (name.equalsIgnoreCase(settingsFragment.wordModels.getHide_series()) || name.equalsIgnoreCase(settingsFragment.wordModels.getShow_series())) {
                                boolean hide = name.equalsIgnoreCase(settingsFragment.wordModels.getHide_series());
                                SharedPreferences.Editor editor = settingsFragment.prefs.prefs.edit();
                                editor.putBoolean("hide_series", hide);
                                editor.apply();
                                // Same sequence as the live toggle, with the hide_series key.
                                settingsFragment.activity.refreshMenu();
                                ArrayList items = settingsFragment.settingItems = settingsFragment.buildSettingsItems(settingsFragment.wordModels);
                                ChannelAdapter adapter = settingsFragment.adapter;
                                if (adapter != null) {
                                    adapter.items = items;
                                    adapter.selectedPosition = settingsFragment.focusIndex;
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            // Index 0 is "TV" and 1 is "Mobile". The "Mobile" entry is added only
                            // when AppUtils.isAmazonDevice() is false.
                            int deviceIndex = !ApiHelper.isTvDevice(settingsFragment.requireContext()) ? 1 : 0;
                            ArrayList deviceTypes = new ArrayList();
                            deviceTypes.add("TV");
                            if (!AppUtils.isAmazonDevice()) {
                                deviceTypes.add("Mobile");
                            }
                            FragmentManager fragmentManager = settingsFragment.getChildFragmentManager();
                            FragmentTransaction transaction = utils.ViewUtils.beginTransaction(fragmentManager, fragmentManager);
                            Fragment existing = fragmentManager.findFragmentByTag("fragment_device_type");
                            if (existing != null) {
                                utils.ViewUtils.removeAndCommit(transaction, existing, null, false);
                            } else {
                                SelectionDialogFragment.newInstance(settingsFragment.requireContext(), deviceTypes, deviceIndex, settingsFragment.wordModels.getSelect_device_type(), new SettingsCallback(settingsFragment, 2)).show(fragmentManager, "fragment_device_type");
                            }
                        }
                    }
                } else {
                    // The focus branch for settings rows.
                    MainActivity mainActivity = settingsFragment.activity;
                    // Odd positions write false into returnToMenu and even positions write true;
                    // for example, position 3 gives false and position 4 gives true.
                    if (position % 2 != 0) {
                        menuFocus = false;
                    }
                    if (mainActivity != null) {
                        mainActivity.returnToMenu = menuFocus;
                    }
                }
                return null;
            }
        }
        // Reached only when caseId matches no case.
        return null;
    }
}
