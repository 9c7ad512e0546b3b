/*
 * Hosts the main screen: a side menu in two forms, a full list and an icon rail, and a frame that
 * shows one page fragment at a time. Menu choices arrive in onMenuItemAction, which records the
 * page key in currentPage and goes through openPage to showPage. There the fragment tagged with
 * that key is reused, or a new one is built and committed to the back stack. dispatchKeyEvent
 * routes remote-control keys first to the page and then to the menu, using the menuOpen, atTopItem
 * and atBottomItem flags that the menu actions keep up to date. onCreate sets up the window and
 * both menus, shows home and sends a login request; onAppInfoLoaded then uses the expiry date to
 * decide whether to load a playlist or leave.
 */
package com.eldevan.online.pages;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.livetv.LiveTvFragment;
import app.livetv.LiveTvBoxFragment;
import app.livetv.LiveTvMobileFragment;
import app.misc.DispatchWrapper;
import app.search.SearchFragment;
import app.movie.MoviesFragment;
import app.settings.AccountFragment;
import app.settings.ConfirmDialogFragment;
import app.settings.SettingsFragment;
import ui.home.HomeFragment;

import com.eldevan.online.R;
import com.eldevan.online.app.MyApp;
import com.eldevan.online.base.BaseActivity;
import com.eldevan.online.base.BaseFragment;
import com.eldevan.online.base.CustomSections;
import com.eldevan.online.base.Marker;
import com.eldevan.online.base.NativeGuard;
import com.eldevan.online.base.ParentalControl;
import com.eldevan.online.base.RemoteUrlConfig;
import com.eldevan.online.base.helper.ApiHelper;
import com.eldevan.online.base.helper.AppHelper;
import com.eldevan.online.base.view.LiveVerticalGridView;
import com.eldevan.online.models.AppInfoModel;
import com.eldevan.online.models.DataRequestBody;
import com.eldevan.online.models.WordModels;
import com.eldevan.online.pages.catchup.CatchUpFragment;
import com.eldevan.online.pages.playlist.PlaylistActivity;
import com.eldevan.online.pages.series.SeriesFragment;

import utils.ViewUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import callbacks.DialogHandler;
import callbacks.ResultCallback;

import api.ApiClient;

import com.eldevan.online.util.AppUtils;

import androidx.core.content.ContextCompat;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class MainActivity extends BaseActivity implements Marker {
    /**
     * Key of the page in the frame, such as "home", "films" or "series_custom_" plus a suffix. It
     * is also the fragment tag and back-stack name that showPage uses, and the selection both menu
     * adapters are synced to.
     */
    public String currentPage = "home";
    /**
     * True while the full menu is showing. toggleMenu flips it, and dispatchKeyEvent and
     * onMenuItemAction read it to tell which list has focus and where that list ends.
     */
    public boolean menuOpen = false;
    /**
     * On TV devices onCreate sets this up as a single, non-looping column; elsewhere it gets a
     * vertical LinearLayoutManager.
     */
    public LiveVerticalGridView menuRecyclerView;
    public RelativeLayout menuLayout;
    public LinearLayout drawerContainer;
    public ConstraintLayout drawerLayout;
    /**
     * menuAdapter serves the full menu (mode 0) and iconAdapter the icon rail (mode 1). Both are
     * null until onCreate creates them, after the first refreshMenu.
     */
    public MenuAdapter menuAdapter;
    public MenuAdapter iconAdapter;
    public RecyclerView iconRecyclerView;
    /**
     * When true, DPAD_LEFT with the menu closed opens it. showPage sets it back to false after
     * every page change except reload.
     */
    public boolean returnToMenu = false;
    /**
     * Edge flags for the list with focus: atTopItem is true on "search" and atBottomItem on that
     * list's last key. While a flag is set, DPAD_UP or DPAD_DOWN is consumed so focus cannot run
     * off the list.
     */
    public boolean atTopItem = false;
    public boolean atBottomItem = false;
    // Set by the pages for their own use: a home section is open, live TV is in front
    public boolean sectionOpen = false;
    public boolean isLiveOnTop = false;


    /**
     * normalBackground takes precedence over selected for the background; the tint and padding do
     * not depend on it.
     */
    public static void applyIconState(MainActivity activity, ImageView icon, boolean selected, boolean normalBackground) {
        int padding;
        Context context;
        int colorRes;
        // Three backgrounds are possible: playlist_normal_bg when normalBackground is set,
        // otherwise playlist_selected_bg for a selected icon and video_bg for the rest.
        icon.setBackgroundResource(normalBackground ? R.drawable.playlist_normal_bg : selected ? R.drawable.playlist_selected_bg : R.drawable.video_bg);


        context = activity;
        if (selected) {
            colorRes = R.color.colorPrimaryLight;
        } else {
            colorRes = R.color.white;
        }
        // SRC_IN replaces the icon's colours with the tint and keeps its alpha, so a selected icon
        // draws in colorPrimaryLight and every other icon in white.
        icon.setColorFilter(ContextCompat.getColor(context, colorRes), PorterDuff.Mode.SRC_IN);
        Resources resources = activity.getResources();

        // The same _3sdp inset goes on all four sides, converted to pixels for this screen's
        // density.
        padding = resources.getDimensionPixelSize(R.dimen._3sdp);
        icon.setPadding(padding, padding, padding, padding);
    }

    /**
     * With selected true the item is acted on: a page other than the current one opens, exit and
     * account show their dialogs, and an open full menu closes. With selected false only the edge
     * flags are updated, and on a TV device only while the full menu is open.
     */
    public static void onMenuItemAction(MainActivity activity, MenuEntry item, Boolean selected) {
        // Key of the icon rail's last entry.
        String iconRailEnd = "settings";
        if (selected) {


            // Choosing the page already shown does nothing beyond closing the menu.
            if (!activity.currentPage.equals(item.key)) {
                // Catch-up is refused while MyApp.catchUpCategories is empty; currentPage and the
                // edge flags then stay as they were.
                if (item.key.equals("catch_up") && MyApp.catchUpCategories.isEmpty()) {
                    String message = "No Catch up categories";
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();

                } else {
                    // Exit and account open dialogs over the current page, so currentPage is not
                    // changed for them.
                    if (item.key.equals("exit")) {

                        activity.openExit();

                    } else if (item.key.equals("account")) {

                        activity.openAccount();

                    } else {
                        activity.currentPage = item.key;


                        // through openPage, so that a home section's filter ends here too
                        activity.openPage(item.key, null);
                    }


                    // The last key depends on which list is showing: the full menu ends with
                    // "exit" and the icon rail with "settings", as built in refreshMenu. These
                    // flags let DPAD up/down be swallowed at either end.
                    String lastKey;
                    if (activity.menuOpen) {
                        lastKey = "exit";

                    } else {

                        lastKey = iconRailEnd;
                    }
                    // This runs before toggleMenu below closes the menu, so with the full menu
                    // open lastKey is "exit". For example, choosing settings there leaves
                    // atBottomItem false, while choosing it on the rail sets it true.
                    activity.atBottomItem = Objects.equals(activity.currentPage, lastKey);



                    activity.atTopItem = Objects.equals(activity.currentPage, "search");

                }
            }
            // Any choice made in the full menu closes it, even one that was refused or was already
            // current.
            if (activity.menuOpen) {
                activity.toggleMenu();
            }
        } else {


            // Here the item's own key is compared, not currentPage. For example, on a phone with
            // the rail showing, a "settings" item sets atBottomItem true; "search" is never on the
            // rail, so atTopItem stays false there.
            if (!ApiHelper.isTvDevice(activity) || activity.menuOpen) {

                String lastKey;
                if (activity.menuOpen) {
                    lastKey = "exit";

                } else {

                    lastKey = iconRailEnd;
                }
                activity.atBottomItem = item.key.equals(lastKey);




                activity.atTopItem = item.key.equals("search");

            }
        }
    }

    @Override
    public final void onCheckResult(boolean success) {
        // Ends a reload begun in showPage: the loader is hidden and the reloading flag cleared
        // before the page in the frame is asked to refresh.
        hideLoader();

        BaseActivity.reloading = false;

        BaseFragment currentFragment = (BaseFragment) getSupportFragmentManager()
                .findFragmentById(R.id.frameLayout);

        // The current fragment is refreshed only while it is added.
        if (currentFragment != null && currentFragment.isAdded()) {
            currentFragment.refresh();
        }
        return;
    }

    @Override
    public final void hideLoader() {
        // showLoader toggles the same image_loader view.
        GifImageView gifImageView = findViewById(R.id.image_loader);

        gifImageView.setVisibility(View.GONE);
        return;
    }


    @Override
    public final void openPlaylist() {


        // An index past the end of the result list makes get throw, which ends in the same
        // fallback as a missing list.
        int selectedIndex = ApiHelper.getPlaylistIndex(this);


        try {
            AppInfoModel info = appInfo;

            // && binds tighter than ||, so a first id of "0" forces the fallback only when
            // isAmazonDevice() returns false. A null appInfo, or a null or empty result list,
            // forces it on every device.
            if (info == null || info.getResult() == null
                    || appInfo.getResult().isEmpty() || !AppUtils.isAmazonDevice()
                    && ((AppInfoModel.UrlModel) appInfo.getResult().get(0)).getId().equalsIgnoreCase("0")) {

                throw new Exception();

            }
            // The chosen entry goes to loadPlaylist; any exception it throws also lands in the
            // catch.
            AppInfoModel.UrlModel urlModel = (AppInfoModel.UrlModel) appInfo.getResult().get(selectedIndex);
            loadPlaylist(urlModel);


        } catch (Exception e) {
            // In the fallback the playlist screen is started and this activity finished, so back
            // does not return here.
            Intent playlistIntent = new Intent(this, PlaylistActivity.class);

            startActivity(playlistIntent);
            finish();
        }
    }

    @Override
    public final void onLoadCompleted() {
    }

    @Override
    public final void onRequestBodyReady(DataRequestBody apiConfig) {
    }

    @Override
    public final void showLoader() {
        GifImageView gifImageView = findViewById(R.id.image_loader);

        gifImageView.setVisibility(View.VISIBLE);

    }

    /**
     * Leaves the app; onAppInfoLoaded calls it after showing the account-expired message.
     */
    public final void onDialogConfirmed() {
        System.exit(0);
        Process.killProcess(Process.myPid());

        ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);

        if (activityManager != null) {
            List tasks = activityManager.getAppTasks();
            boolean tasksEmpty = tasks == null || tasks.isEmpty();
            if (!tasksEmpty) {
                ActivityManager.AppTask firstTask = (ActivityManager.AppTask) tasks.get(0);
                firstTask.setExcludeFromRecents(true);


            }
        }
        finishAndRemoveTask();
    }


    public final BaseFragment currentFragment() {
        // Null when frameLayout holds no fragment.
        return (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }


    /**
     * Builds two lists in a fixed order. The full menu is search, home, the optional sections,
     * settings, reload, account, exit. The icon rail is home, the optional sections, settings.
     * onMenuItemAction relies on these ends.
     */
    public final List[] refreshMenu() {
        // Raw lists are returned so onCreate can pass them to the adapters; menuList and iconList
        // are typed references to these same objects.
        ArrayList menuItems = new ArrayList();

        ArrayList iconItems = new ArrayList();


        List<MenuEntry> menuList = menuItems;


        menuList.add(new MenuEntry(wordModels.getSearch(), R.drawable.ic_search, "search"));


        menuList.add(new MenuEntry(wordModels.getHome(), R.drawable.icon_home, "home"));
        List<MenuEntry> iconList = iconItems;
        iconList.add(new MenuEntry(wordModels.getHome(), R.drawable.icon_home, "home"));


        // Each hide_ preference defaults to false, so a section shows unless it has been hidden.
        boolean hiddenByDefault = false;
        if (!appHelper.prefs.getBoolean("hide_live", hiddenByDefault)) {
            menuList.add(new MenuEntry(wordModels.getLive_tv(), R.drawable.icon_live, "live_tv"));
            iconList.add(new MenuEntry(wordModels.getLive_tv(), R.drawable.icon_live, "live_tv"));
        }

        if (!appHelper.prefs.getBoolean("hide_vod", hiddenByDefault)) {
            menuList.add(new MenuEntry(wordModels.getMovies(), R.drawable.icon_movie, "films"));
            iconList.add(new MenuEntry(wordModels.getMovies(), R.drawable.icon_movie, "films"));
        }

        if (!appHelper.prefs.getBoolean("hide_series", hiddenByDefault)) {
            menuList.add(new MenuEntry(wordModels.getSeries(), R.drawable.icon_series, "series"));


            iconList.add(new MenuEntry(wordModels.getSeries(), R.drawable.icon_series, "series"));
        }


        // Catch-up is built from the live channels, so hiding live TV hides it too
        if (!appHelper.prefs.getBoolean("hide_live", hiddenByDefault)) {
            menuList.add(new MenuEntry(wordModels.getCatch_up(), R.drawable.icon_catch_up, "catch_up"));
        }


        menuList.add(new MenuEntry(wordModels.getSettings(), R.drawable.icon_settings, "settings"));

        iconList.add(new MenuEntry(wordModels.getSettings(), R.drawable.icon_settings, "settings"));


        menuList.add(new MenuEntry(wordModels.getReload_portal(), R.drawable.icon_reload, "reload"));


        menuList.add(new MenuEntry(wordModels.getAccount(), R.drawable.icon_account, "account"));


        menuList.add(new MenuEntry(wordModels.getExit(), R.drawable.icon_exit, "exit"));


        // The adapters are null on the call from onCreate, which runs before they exist. Later
        // calls, such as the one from applyWords, swap the new lists in and refresh.
        if (menuAdapter != null) {
            menuAdapter.items = menuList;


            menuAdapter.refresh();
        }


        if (iconAdapter != null) {
            iconAdapter.items = iconList;


            iconAdapter.refresh();
        }


        // Index 0 is the full menu and index 1 the icon rail.
        return new List[]{menuItems, iconItems};
    }

    @Override
    public final boolean dispatchKeyEvent(final KeyEvent event) {
        final int action = event.getAction();
        // Only key presses are handled here; releases and other actions go straight to super.
        if (action == KeyEvent.ACTION_DOWN) {
            // While the menu is closed the page gets the first chance at every key. If its
            // onKeyEvent returns true, nothing below runs.
            if (!menuOpen && currentFragment().isAdded() && currentFragment().onKeyEvent(event)) {
                return true;
            }
            int keyCode = event.getKeyCode();
            // BACK and MENU both open or close the full menu and are consumed here on key down.
            if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
                toggleMenu();
                return true;
            }
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Up at "search" and down at the last key are swallowed so focus stays inside
                    // the list.
                    if (atTopItem) return true;
                    break;

                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (atBottomItem) return true;
                    break;

                // LEFT opens the menu only when returnToMenu is set and isFullScreen() returns
                // false. With the menu already open LEFT is swallowed.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (!currentFragment().isFullScreen()) {
                        if (returnToMenu && !menuOpen) {
                            toggleMenu();
                            return true;
                        }
                        if (menuOpen) return true;
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // RIGHT closes an open menu when isFullScreen() returns false.
                    if (!currentFragment().isFullScreen() && menuOpen) {
                        toggleMenu();
                        return true;
                    }
                    break;

                default:
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }


    public final void openPage(String page, LiveTvFragment fragment) {
        // The custom-section helper sees every page change first, with the requested key.
        CustomSections.beforeOpen(this, page);

        // A custom series section with no ids under the current filter is not shown. For example,
        // any "series_custom_" key whose id set is null or empty clears the filter and becomes
        // plain "series".
        if (page.startsWith("series_custom_")) {
            HashSet ids = CustomSections.idsForCurrentFilter(this);
            boolean hasData = ids != null && !ids.isEmpty();

            if (!hasData) {
                CustomSections.clearFilter(this);
                page = "series";
            }
        }

        this.currentPage = page;
        // The rail is refreshed only when its selection actually changes.
        if (!page.equals(iconAdapter.selectedKey)) {
            iconAdapter.selectedKey = currentPage;
            iconAdapter.refresh();
        }

        // A given fragment that is not yet added is shown directly; otherwise showPage looks up or
        // builds one for currentPage.
        if (!addFragment(fragment)) {
            showPage();
        }
    }

    public final boolean addFragment(BaseFragment fragment) {
        // Commits only a non-null fragment that is not added yet, recording it under currentPage. In
        // every other case it returns false so the caller can fall back.
        if (fragment != null && !fragment.isAdded()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // No tag is given, so showPage's findFragmentByTag will not find this fragment later;
            // only the back-stack entry carries currentPage.
            transaction.replace(
                    R.id.frameLayout,
                    fragment,
                    null
            );
            transaction.addToBackStack(currentPage);
            transaction.commit();
            return true;
        } else {
            return false;
        }
    }


    public final void showPage() {
        // Keeps the rail's highlight on currentPage before any branch runs.
        if (!currentPage.equals(iconAdapter.selectedKey)) {
            iconAdapter.selectedKey = currentPage;
            iconAdapter.refresh();
        }
        // reload builds no fragment. It sets the reloading flag, which onCheckResult clears,
        // shows the loader and goes through openPlaylist. It returns before returnToMenu is reset.
        if (Objects.equals(currentPage, "reload")) {
            BaseActivity.reloading = true;
            showLoader();
            // Reload is no page: the one on screen stays current, so Reload can be chosen again,
            // and the rail keeps that page lit
            currentPage = currentFragment().logTag;
            iconAdapter.selectedKey = currentPage;
            iconAdapter.refresh();
            openPlaylist();
            return;
        }

        FragmentManager fragmentManager = this.getSupportFragmentManager();
        // A fragment already tagged with this key is put back instead of being built again, so the
        // same instance shows.
        BaseFragment existing = (BaseFragment) fragmentManager.findFragmentByTag(currentPage);
        if (existing != null) {
            FragmentTransaction existingTransaction = fragmentManager.beginTransaction();
            existingTransaction.replace(R.id.frameLayout, existing, currentPage);
            existingTransaction.addToBackStack(currentPage);
            existingTransaction.commit();
        } else {

            BaseFragment fragment;

            String tag = currentPage;

            // The key is mapped to a number first so that custom series keys can share case 1
            // below.
            int pageIndex;
            switch (tag) {
                case "search":
                    pageIndex = 0;
                    break;
                case "series":
                    pageIndex = 1;
                    break;
                case "catch_up":
                    pageIndex = 2;
                    break;
                case "films":
                    pageIndex = 3;
                    break;
                case "live_tv":
                    pageIndex = 4;
                    break;
                case "settings":
                    pageIndex = 5;
                    break;
                default:
                    pageIndex = -1;
                    break;
            }

            // custom series sections open the series page; anything else unknown opens home
            switch (pageIndex == -1 && currentPage.startsWith("series_custom_") ? 1 : pageIndex) {
                case 0: {
                    SearchFragment searchFragment = new SearchFragment();
                    fragment = searchFragment;
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", tag);
                    bundle.putString("search_key", "");
                    searchFragment.activity = this;
                    fragment.setArguments(bundle);
                    break;
                }
                case 1: {
                    SeriesFragment seriesFragment = new SeriesFragment();
                    fragment = seriesFragment;
                    Bundle bundle = new Bundle();
                    // For a custom section, tag is the full "series_custom_" key, so each section
                    // is tagged and reused separately from plain series.
                    bundle.putString("tag", tag);
                    seriesFragment.activity = this;
                    fragment.setArguments(bundle);
                    break;
                }
                case 2: {
                    CatchUpFragment catchUpFragment = new CatchUpFragment();
                    fragment = catchUpFragment;
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", tag);
                    catchUpFragment.activity = this;
                    fragment.setArguments(bundle);
                    break;
                }
                case 3: {
                    MoviesFragment moviesFragment = new MoviesFragment();
                    fragment = moviesFragment;
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", tag);
                    moviesFragment.mainActivity = this;
                    fragment.setArguments(bundle);
                    break;
                }
                case 4: {
                    LiveTvFragment liveTvFragment;
                    // Tablets get LiveTvBoxFragment and other devices LiveTvMobileFragment; both start
                    // with is_full false.
                    if (ApiHelper.isTvDevice(this)) {
                        // ApiHelper.isTvDevice chooses the variant, the same test onCreate uses to
                        // set up the menu grid.
                        liveTvFragment = new LiveTvBoxFragment();
                    } else {
                        liveTvFragment = new LiveTvMobileFragment();
                    }
                    liveTvFragment.mainActivity = this;
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", tag);
                    bundle.putBoolean("is_full", false);
                    liveTvFragment.setArguments(bundle);
                    fragment = liveTvFragment;
                    break;
                }
                case 5: {
                    SettingsFragment settingsFragment = new SettingsFragment();
                    fragment = settingsFragment;
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", tag);
                    settingsFragment.activity = this;
                    fragment.setArguments(bundle);
                    break;
                }
                // Also reached for "home" and for any key not listed above.
                default: {
                    HomeFragment homeFragment = new HomeFragment();
                    fragment = homeFragment;
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", tag);
                    homeFragment.activity = this;
                    fragment.setArguments(bundle);
                    break;
                }
            }

            if (!fragment.isAdded()) {

                FragmentTransaction newTransaction = ViewUtils.beginTransaction(fragmentManager, fragmentManager);
                newTransaction.replace(R.id.frameLayout, fragment, currentPage);
                newTransaction.addToBackStack(currentPage);
                newTransaction.commit();
            }
        }

        // Cleared after each page change, so DPAD_LEFT does not reopen the menu until returnToMenu
        // is set true again.
        returnToMenu = false;
    }


    public final void hideDrawer(boolean hide) {

        try {
            // Hiding first closes an open full menu, so menuOpen is false while both menu views
            // are gone. Exceptions are ignored, for example the NullPointerException raised if
            // this is called before onCreate has bound the views.
            if (hide) {
                if (menuOpen) {
                    toggleMenu();
                }
                drawerContainer.setVisibility(View.GONE);
                menuLayout.setVisibility(View.GONE);
            } else {
                drawerContainer.setVisibility(View.VISIBLE);
                menuLayout.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
        }

    }

    /**
     * The home page has its own navigation, so the icon rail is hidden while it shows (closing the
     * full menu leaves it hidden there too, see MenuTransitionTask).
     */
    public final void setHomeVisible(boolean visible) {
        drawerContainer.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /** Full-screen live video hides the side menu. */
    public final void setFullScreen(boolean fullScreen) {
        hideDrawer(fullScreen);
    }

    /** A series' details take the whole screen. */
    public final void setDetailsOpen(boolean open) {
        hideDrawer(open);
    }

    /** "My list" of the home page: the films page, whose favourites category holds the list. */
    public final void openMyList() {
        openPage("films", null);
    }

    /** The language changed: the menus are built again with the new words. */
    public final void applyWords() {
        // wordModels must be reread before refreshMenu, because the menu entries take their labels
        // from it.
        wordModels = ApiHelper.getWordModels(this);
        refreshMenu();
    }

    /**
     * Works as a toggle: if a dialog tagged fragment_account is showing, it is removed and nothing
     * new is shown; otherwise a new one is shown under that tag. The transaction begun first is
     * used only for the removal.
     */
    public final void openAccount() {
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = ViewUtils.beginTransaction(fm, fm);


        Fragment existing = fm
                .findFragmentByTag("fragment_account");

        if (existing != null) {

            ViewUtils.removeAndCommit(ft, existing, null, false);
            return;

        }

        AccountFragment fragment = new AccountFragment();


        fragment.activity = this;
        fragment.dialogHandler = new DialogHandler();


        fragment.show(fm, "fragment_account");
    }

    /**
     * Same toggle as openAccount, under the tag fragment_exit. The dialog's title, text and
     * buttons come from wordModels.
     */
    public final void openExit() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = ViewUtils.beginTransaction(fm, fm);

        Fragment existing = fm.findFragmentByTag("fragment_exit");


        if (existing != null) {

            ViewUtils.removeAndCommit(ft, existing, null, false);
            return;
        }


        ConfirmDialogFragment fragment = ConfirmDialogFragment.newInstance(wordModels.getExit(), wordModels.getExit_description(), wordModels.getStr_yes(), wordModels.getNo());
        fragment.listener = new DispatchWrapper(10, this);


        fragment.show(fm, "fragment_exit");
    }

    /**
     * Closing syncs the rail's selection to currentPage, posts a MenuTransitionTask with 0 at no
     * delay so it runs after the current event, and returns focus to the page if its logTag equals
     * currentPage. Opening syncs the full menu's selection and posts the task with 1 after 100 ms.
     */
    public final void toggleMenu() {
        if (menuOpen) {
            menuOpen = false;
            // With currentPage null, only menuOpen changes.
            if (currentPage != null) {
                if (!currentPage.equals(iconAdapter.selectedKey)) {
                    iconAdapter.selectedKey = currentPage;
                    iconAdapter.refresh();
                }
                new Handler().postDelayed(new MenuTransitionTask(this, 0), 0L);
                BaseFragment fragment = currentFragment();
                if (fragment != null && fragment.isAdded()) {
                    String tag = fragment.logTag;
                    // restoreFocus() is called only on the fragment whose logTag matches
                    // currentPage.
                    if (tag.equals(currentPage)) {
                        fragment.restoreFocus();

                    }
                }
            }
        } else {
            menuOpen = true;

            if (currentPage != null) {
                if (!currentPage.equals(menuAdapter.selectedKey)) {

                    menuAdapter.selectedKey = currentPage;

                    menuAdapter.refresh();
                }
                new Handler().postDelayed(new MenuTransitionTask(this, 1), 100L);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        // Back is passed on only with at least two back-stack entries. With one entry, last is 0
        // and the call returns, so the first page committed by onCreate is never popped.
        int last = fm.getBackStackEntryCount() - 1;
        if (last < 1) { return; }

        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // If NativeGuard.arm returns false, the activity finishes before any layout is set.
        if (!NativeGuard.arm(this)) {
            finish();

            return;
        }

        setContentView(
                R.layout.activity_main);

        // appHelper must exist before the screen mode, orientation and language are read from it
        // and applied.
        AppHelper helper = new AppHelper(this, 0);
        appHelper = helper;

        String screenMode = helper.getScreenMode();

        ParentalControl.applyScreenMode(this, screenMode);

        String orientation = appHelper.getOrientation();
        ParentalControl.applyOrientation(this, orientation);


        String locale = appHelper.getLanguage();
        ParentalControl.applyLocale(this, locale);

        RemoteUrlConfig.applySaved(this);


        // Words are loaded before refreshMenu, whose entries take their labels from wordModels.
        this.wordModels = ApiHelper.getWordModels(this);


        this.currentPage = "home";

        this.drawerContainer = findViewById(R.id.lay_drawer);


        this.menuRecyclerView = findViewById(R.id.menu_recyclerview);


        this.drawerLayout = findViewById(R.id.drawer_layout);


        this.iconRecyclerView = findViewById(R.id.icon_recyclerview);

        this.menuLayout = findViewById(R.id.view_menu);


        // The adapters are still null here, so refreshMenu only builds and returns the two lists.
        List[] menus = refreshMenu();


        List fullMenu = menus[0];
        List iconRail = menus[1];


        LinearLayoutManager lm = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);


        iconRecyclerView.setLayoutManager(lm);


        // Both adapters get a DispatchLambda on this activity; the last argument, 1 for the rail
        // and 0 for the full menu, tells them apart.
        this.iconAdapter = new MenuAdapter(this, iconRail, new DispatchLambda(0, this), 1);


        iconRecyclerView.setAdapter(iconAdapter);


        if (ApiHelper.isTvDevice(this)) {

            menuRecyclerView.setNumColumns(1);

            menuRecyclerView.setLoop(false);

            menuRecyclerView.setPreserveFocusAfterLayout(true);

        }
        else {

            menuRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        }


        this.menuAdapter = new MenuAdapter(this, fullMenu,
                new DispatchLambda(0,this), 0);

        menuRecyclerView.setAdapter(menuAdapter);


        Window window = getWindow();
        int fullscreenFlag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // The window hides the status bar and keeps the screen on while this activity shows.
        window.setFlags(fullscreenFlag, fullscreenFlag);


        Window screenWindow = getWindow();
        screenWindow.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        View rootView = getWindow().getDecorView();


        // Immersive sticky mode keeps the system bars hidden and hides them again after a swipe;
        // the layout flags let content draw beneath them.
        int flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;


        rootView.setSystemUiVisibility(flags);


        // currentPage is "home", so this builds and commits a HomeFragment as the first back-stack
        // entry.
        showPage();

        // The account is asked for again; onAppInfoLoaded applies this screen's expiry rule.
        onAppInfoLoadedFallback();


        ResultCallback callback = new ResultCallback(15, this);


        String username = ParentalControl.username;


        String password = ParentalControl.password;

        // The credentials held in ParentalControl are sent as a JSON body with username and
        // password.
        HashMap map = new HashMap();

        map.put("username", username);
        map.put("password", password);

        JSONObject bodyJson = new JSONObject(map);


        String loginUrl = ParentalControl.subtitleLoginUrl;


        String authToken = ParentalControl.authToken;


        {

            try {

                String bodyText = bodyJson.toString();


                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bodyText);


                // The request is queued asynchronously, and its response reaches callback through
                // a DispatchWrapper.
                ApiClient.getService(loginUrl).postUrl(loginUrl, body, authToken, "PostmanRuntime/7.33.0")

                        .enqueue(new DispatchWrapper(3, callback));


            }
            catch (Exception e) {


                // If building or queuing the request throws, callback gets null at once.
                callback.onResult(null);


            }
        }


        return;

    }

    @Override
    public final void onAppInfoLoaded(AppInfoModel body) {


        // Words are reread and the playlist index is reset to the first entry before the expiry
        // decision.
        this.wordModels = ApiHelper.getWordModels(this);


        playlistIndex = 0;


        String pattern = "yyyy-MM-dd";
        DateFormat dateFormat = new SimpleDateFormat(pattern);

        long expiry = 0;
        try {
            // The date is parsed as local midnight of that day. A missing or unparseable date
            // leaves expiry at 0, which counts as expired.
            expiry = dateFormat.parse(body.getExpiredDate()).getTime();
        } catch (Exception e) {
        }

        // 604800000 ms is one week
        if (expiry - new Date().getTime() < 604800000L && !AppUtils.hasFullAccess(body)) {

            // With under a week left, remaining time above zero still opens the playlist, and at
            // or below zero the expiry message shows and the app exits. For example, 3 days left
            // gives 259200000 ms, which is below 604800000, so openPlaylist runs. An account for
            // which hasFullAccess returns true skips this branch at any date.
            if (expiry - new Date().getTime() > 0L && expiry - new Date().getTime() < 604800000L) {
                openPlaylist();
            } else {
                String expiredMessage = wordModels.getAccount_expired();
                Toast.makeText(this, expiredMessage, Toast.LENGTH_SHORT).show();
                onDialogConfirmed();
            }

        } else if (!body.getResult().isEmpty()) {
            openPlaylist();
        } else {
            // More than a week remains but the result list is empty, so showExpired gets an empty
            // string, 0 and the no-playlist text.
            String message = wordModels.getNo_playlist_description();
            showExpired("", 0, message);
        }
    }

}
