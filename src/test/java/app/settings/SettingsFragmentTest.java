/*
 * Tests the settings page. open commits the language words, English, and an account with a newer
 * app_version, an apk_link and call-center text, then builds MainActivity and opens settings. Each
 * test clicks a row by its label, fetches the dialog by its fragment tag after idling, acts on it,
 * and checks where the choice lands: preferences read through AppHelper or ApiHelper, MyApp's
 * static category lists, the menu adapter, Realm, or started intents. categories() and channels()
 * build the category and channel fixtures, and the backend address is cleared after every test.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevan.online.ShadowNativeGuard;
import com.eldevan.online.StubServers;
import com.eldevan.online.app.MyApp;
import com.eldevan.online.base.CategoryType;
import com.eldevan.online.base.NameIndex;
import com.eldevan.online.base.ParentalControl;
import com.eldevan.online.base.helper.ApiHelper;
import com.eldevan.online.base.helper.AppHelper;
import com.eldevan.online.models.CategoryModel;
import com.eldevan.online.models.EPGChannel;
import com.eldevan.online.models.WordModels;
import com.eldevan.online.pages.MainActivity;
import com.eldevan.online.pages.SplashActivityTest;
import com.eldevan.online.pages.MenuEntry;
import com.eldevan.online.pages.playlist.PlaylistActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.movie.MoviesFragment;
import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeGuard.class)
public class SettingsFragmentTest {
    // The saved backend of this test is not left to the next test's account request
    @After
    public void forgetTheBackend() throws Exception {
        SplashActivityTest.clear();
    }

    /**
     * Built per test instance; main, page and words are set by open().
     */
    final Context ctx = RuntimeEnvironment.getApplication();
    final AppHelper helper = new AppHelper(ctx, 0);
    MainActivity main;
    SettingsFragment page;
    WordModels words;

    // The saved state the splash leaves (languages, language) and an account with a newer version
    void open(String apkLink) throws Exception {
        StubServers.start();
        // Backend requests go to the local servers under /backend.
        ctx.getSharedPreferences("remote_url_config", 0).edit().putString("api_base", StubServers.BASE + "/backend").commit();
        helper.prefs.edit().putString("language_model", new String(ctx.getAssets().open("languages.json").readAllBytes(),
                        StandardCharsets.UTF_8)).putString("language", "en")
                .putString("app_info", "{'expired_date':'2999-01-01','is_trial':2,'app_version':'2.0','result':[],"
                        + "'apk_link':'" + StubServers.BASE + apkLink + "','callcentercontent':'Call 123'}").commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Settings is opened through the static menu action with an entry keyed "settings", not by
        // clicking a menu row.
        MainActivity.onMenuItemAction(main, new MenuEntry("", 0, "settings"), Boolean.TRUE);
        ShadowLooper.idleMainLooper();
        page = (SettingsFragment) main.currentFragment();
        words = page.wordModels;
    }

    void click(String label) {
        int i = 0;
        while (!((NameIndex) page.settingItems.get(i)).name.equals(label)) i++;
        clickAt(page.binding.recyclerView, i);
    }

    static void clickAt(RecyclerView list, int position) {
        // Scrolling first makes a holder exist for that position, since
        // findViewHolderForAdapterPosition returns null for rows not laid out.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    <T extends Fragment> T dialog(FragmentManager fm, String tag) {
        // Idles first, so a dialog shown or dismissed by the last click is committed. Returns null
        // when no fragment has the tag, which the tests use to show that a dialog closed.
        ShadowLooper.idleMainLooper();
        return (T) fm.findFragmentByTag(tag);
    }

    <T extends Fragment> T dialog(String tag) {
        // The settings dialogs are children of the page, not of the activity.
        return dialog(page.getChildFragmentManager(), tag);
    }

    static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls for up to 10 seconds, idling every 20 ms, for work that finishes off the main
        // thread. On timeout it returns and the assertion that follows fails.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
        }
    }

    static List<String> names(List categories) {
        List<String> names = new ArrayList<>();
        for (Object c : categories) names.add(((CategoryModel) c).getName());
        return names;
    }

    // The fixed leading categories (4 live, 3 films), then the named ones with ids from 10
    static List<CategoryModel> categories(CategoryType type, int fixed, String... names) {
        List<CategoryModel> list = new ArrayList<>();
        // The fixed entries use "fixed0"… as both id and name, and the named ones take ids from
        // 10; for example News, Arts, Sport become 10, 11, 12.
        for (int i = 0; i < fixed; i++) list.add(new CategoryModel("fixed" + i, "fixed" + i, type));
        for (int i = 0; i < names.length; i++) list.add(new CategoryModel(String.valueOf(10 + i), names[i], type));
        return list;
    }

    void channels(String... json) {
        List<EPGChannel> list = new ArrayList<>();
        for (String j : json) list.add(new Gson().fromJson(j, EPGChannel.class));
        Realm realm = AppHelper.getInstance(ctx).realm;
        // One transaction deletes every stored EPGChannel before inserting the given ones, so only
        // those channels exist afterwards.
        realm.executeTransaction(r -> {
            r.delete(EPGChannel.class);
            r.insert(list);
        });
    }

    // The settings page over these stored channels, with the favourite channels' sort dialog open
    CategorySortFragment favouriteSort(String... json) throws Exception {
        // The channels go in before the page opens, so the sort dialog reads them.
        channels(json);
        open("/update/app.apk");
        click(words.getFavoriteLiveChannelsSort());
        return dialog("fragment_custom_sort_category");
    }

    @Test
    public void languageOkSavesTheCodeAndRedrawsTheMenuAndThePage() throws Exception {
        open("/update/app.apk");
        click(words.getChange_language());
        LanguagePickerFragment picker = dialog("fragment_language");
        // Picking the second row and OK saves "fr" and closes the picker.
        clickAt(picker.listView, 1);
        picker.okButton.performClick();
        assertNull(dialog("fragment_language"));
        assertEquals("fr", helper.getLanguage());
        // The title and the settings menu entry are compared with the words ApiHelper now returns,
        // which shows that both were redrawn in the new language. The version label is unchanged.
        String settings = ApiHelper.getWordModels(ctx).getSettings();
        assertEquals(settings, page.binding.txtTitle.getText().toString());
        assertEquals(MyApp.appVersion, page.binding.txtVersion.getText().toString());
        List<MenuEntry> menu = main.menuAdapter.items;
        assertTrue(menu.stream().anyMatch(item -> item.key.equals("settings") && item.label.equals(settings)));
    }

    @Test
    public void parentControlRefusedByTheBackendKeepsTheDialogAndThePin() throws Exception {
        helper.prefs.edit().putString("parent_control", "1111").commit();
        open("/update/app.apk");
        click(words.getParent_control());
        ParentPasswordFragment pin = dialog("fragment_parent");
        pin.passwordInput.setText("1111");
        pin.newPasswordInput.setText("2222");
        pin.confirmPasswordInput.setText("2222");
        pin.okButton.performClick();
        // Gives the backend request about a second of looper time. The refusal leaves the dialog
        // open and the PIN at 1111.
        for (int i = 0; i < 50; i++, Thread.sleep(20)) ShadowLooper.idleMainLooper();
        assertTrue(pin.isAdded());
        assertEquals("1111", helper.getParentalPin());
    }

    @Test
    public void changeAndAddPlaylistOpenTheirScreens() throws Exception {
        open("/update/app.apk");
        click(words.getChange_playlist());
        // Change playlist starts PlaylistActivity with is_home set. Add playlist shows
        // fragment_add on the activity rather than on the page.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PlaylistActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("is_home", false));
        click(words.getAdd_playlist());
        assertNotNull(dialog(main.getSupportFragmentManager(), "fragment_add"));
    }

    @Test
    public void categoryOrderIsAppliedAtOnceAndCustomMovesAreKept() throws Exception {
        open("/update/app.apk");
        // Four fixed live categories, then News 10, Arts 11 and Sport 12.
        ParentalControl.applyLiveCategories(ctx, categories(CategoryType.LIVE, 4, "News", "Arts", "Sport"));
        click(words.getLiveCategorySort());
        CustomSortFragment sort = dialog("fragment_custom_sort_category");
        // Order choice 2 applies at once: positions 4–6 of MyApp.liveCategories become Sport,
        // News, Arts.
        clickAt(sort.categoryList, 2);
        sort.okButton.performClick();
        assertNull(dialog("fragment_custom_sort_category"));
        assertEquals(List.of("Sport", "News", "Arts"), names(MyApp.liveCategories).subList(4, 7));

        click(words.getLiveCategorySort());
        sort = dialog("fragment_custom_sort_category");
        // Choice 3 is the custom order. Its OK keeps the dialog and lists the named categories in
        // load order for moving.
        clickAt(sort.categoryList, 3);
        sort.okButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("News", "Arts", "Sport"), names(sort.categoryModels));
        clickAt(sort.categoryList, 2);
        // Move top puts Sport first. Up on Arts then gives Sport, Arts, News, and down on Sport
        // gives Arts, Sport, News.
        sort.moveTopButton.performClick();
        assertEquals(List.of("Sport", "News", "Arts"), names(sort.categoryModels));
        clickAt(sort.categoryList, 2);
        sort.moveUpButton.performClick();
        clickAt(sort.categoryList, 0);
        sort.moveDownButton.performClick();
        assertEquals(List.of("Arts", "Sport", "News"), names(sort.categoryModels));
        sort.okButton.performClick();
        assertNull(dialog("fragment_custom_sort_category"));
        // The order choice is saved as 3 and the custom ids as 11, 12, 10, and the live categories
        // follow them.
        assertEquals(3, helper.prefs.getInt("live_category_order", 0));
        assertEquals(List.of("11", "12", "10"), helper.getLiveCustomCategoryIds());
        assertEquals(List.of("Arts", "Sport", "News"), names(MyApp.liveCategories).subList(4, 7));
    }

    @Test
    public void customOrderFollowsChangedCategoriesAndKeepsSelectedEntriesAtAnEnd() throws Exception {
        open("/update/app.apk");
        // The saved order names a category since removed (9); Sport (12) is new
        helper.prefs.edit().putString("live_custom_categories_ids" + helper.getPreferenceKeySuffix(), "[\"11\",\"9\",\"10\"]").commit();
        ParentalControl.applyLiveCategories(ctx, categories(CategoryType.LIVE, 4, "News", "Arts", "Sport"));
        click(words.getLiveCategorySort());
        CustomSortFragment sort = dialog("fragment_custom_sort_category");
        // The saved ids are followed with 9 dropped and the new 12 added at the end: Arts 11, News
        // 10, Sport 12.
        clickAt(sort.categoryList, 3);
        sort.okButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("Arts", "News", "Sport"), names(sort.categoryModels));
        assertEquals(List.of("11", "10", "12"), sort.customIds);
        // The clicks pick rows at the top before moving up, and rows at the bottom before moving
        // down. The unchanged order shows that neither move shifts them past that end.
        clickAt(sort.categoryList, 0);
        clickAt(sort.categoryList, 1);
        sort.moveUpButton.performClick();
        clickAt(sort.categoryList, 1);
        clickAt(sort.categoryList, 2);
        sort.moveDownButton.performClick();
        assertEquals(List.of("Arts", "News", "Sport"), names(sort.categoryModels));
        sort.okButton.performClick();
        assertEquals(List.of("11", "10", "12"), helper.getLiveCustomCategoryIds());
    }

    @Test
    public void choicesAreSavedWhereTheAppReadsThem() throws Exception {
        open("/update/app.apk");
        click(words.getTime_format());
        SelectionDialogFragment time = dialog("fragment_time_format");
        // The second row of the time format dialog saves HH:mm, as ApiHelper.getTimeFormat reads
        // it.
        clickAt(time.groupsList, 1);
        time.okButton.performClick();
        assertEquals("HH:mm", ApiHelper.getTimeFormat(ctx));

        click(words.getExternal_player());
        ExternalPlayerFragment player = dialog("fragment_external_player");
        clickAt(player.groupsList, 1);
        player.okButton.performClick();
        // The second row of the player dialog saves 1 under external_player.
        assertEquals(1, helper.prefs.getInt("external_player", 0));

        click(words.getSelect_device_type());
        SelectionDialogFragment device = dialog("fragment_device_type");
        clickAt(device.groupsList, 1);
        // Cancel after a pick closes the dialog and saves nothing, so the device type stays null.
        device.cancelButton.performClick();
        assertNull(dialog("fragment_device_type"));
        assertNull(helper.getDeviceType());
    }

    @Test
    public void favouriteChannelsAreKeptInTheNewOrder() throws Exception {
        // Three favourites with favoriteIndex 0–2 and one other channel. Other is not a favourite
        // and is absent from the saved names.
        CategorySortFragment sort = favouriteSort("{'name':'One','is_favorite':true,'favoriteIndex':0}", "{'name':'Two','is_favorite':true,'favoriteIndex':1}",
                "{'name':'Three','is_favorite':true,'favoriteIndex':2}", "{'name':'Other'}");
        // Three is moved to the top. The dialog closes only when the save finishes, hence the wait
        // before reading the names.
        clickAt(sort.recyclerView, 2);
        sort.moveTopButton.performClick();
        sort.okButton.performClick();
        until(() -> !sort.isAdded());
        assertEquals(List.of("Three", "One", "Two"), AppHelper.getInstance(ctx).favoriteChannelNames());
    }

    @Test
    public void favouritesAlreadyAtAnEndStayWhenMovedFurther() throws Exception {
        CategorySortFragment sort = favouriteSort("{'name':'One','is_favorite':true,'favoriteIndex':0}", "{'name':'Two','is_favorite':true,'favoriteIndex':1}",
                "{'name':'Three','is_favorite':true,'favoriteIndex':2}");
        // With the top rows picked, up leaves One, Two, Three as they were, and with the bottom
        // rows picked, down does too.
        clickAt(sort.recyclerView, 0);
        clickAt(sort.recyclerView, 1);
        sort.moveUpButton.performClick();
        assertEquals(List.of("One", "Two", "Three"), CategorySortFragment.channelNames(sort.channels));
        clickAt(sort.recyclerView, 1);
        clickAt(sort.recyclerView, 2);
        sort.moveDownButton.performClick();
        assertEquals(List.of("One", "Two", "Three"), CategorySortFragment.channelNames(sort.channels));
    }

    @Test
    public void favouriteOrderIsKeptWhenAReloadDroppedAChannelMeanwhile() throws Exception {
        CategorySortFragment sort = favouriteSort("{'name':'One','is_favorite':true,'favoriteIndex':0}", "{'name':'Two','is_favorite':true,'favoriteIndex':1}",
                "{'name':'Three','is_favorite':true,'favoriteIndex':2}");
        // Moving Three up gives One, Three, Two. One is then deleted from the store, as a reload
        // could do, and OK still saves Three, Two.
        clickAt(sort.recyclerView, 2);
        sort.moveUpButton.performClick();
        Realm realm = AppHelper.getInstance(ctx).realm;
        realm.executeTransaction(r -> r.where(EPGChannel.class).equalTo("name", "One").findAll().deleteAllFromRealm());
        sort.okButton.performClick();
        until(() -> !sort.isAdded());
        assertEquals(List.of("Three", "Two"), AppHelper.getInstance(ctx).favoriteChannelNames());
    }

    @Test
    public void hiddenCategoriesLeaveTheirPageAndComeBack() throws Exception {
        open("/update/app.apk");
        // Three fixed film categories, then Action 10 and Comedy 11.
        ParentalControl.applyVodCategories(ctx, categories(CategoryType.MOVIE, 3, "Action", "Comedy"));
        // Checking row 1 of the hide dialog hides Comedy, so the films page lists only Action
        // after the fixed entries.
        hideOrShowRow(1);
        main.openPage("films", null);
        ShadowLooper.idleMainLooper();
        MoviesFragment films = (MoviesFragment) main.currentFragment();
        assertEquals(List.of("Action"), names(films.filteredCategories).subList(3, films.filteredCategories.size()));
        // a reload keeps it hidden; unchecking it brings it back
        ParentalControl.applyVodCategories(ctx, categories(CategoryType.MOVIE, 3, "Action", "Comedy"));
        assertEquals(List.of("Action"), names(MyApp.movieCategories).subList(3, MyApp.movieCategories.size()));
        main.openPage("settings", null);
        ShadowLooper.idleMainLooper();
        page = (SettingsFragment) main.currentFragment();
        // The same row again unchecks Comedy, and it is back in MyApp.movieCategories at once.
        hideOrShowRow(1);
        assertEquals(List.of("Action", "Comedy"), names(MyApp.movieCategories).subList(3, MyApp.movieCategories.size()));
    }

    void hideOrShowRow(int row) {
        click(words.getHide_vod_category());
        ChannelFilterFragment hide = dialog("fragment_hide_category");
        // The hide dialog's list and OK button are reached by view id.
        clickAt((RecyclerView) hide.getView().findViewById(com.eldevan.online.R.id.recyclerGroups), row);
        hide.getView().findViewById(com.eldevan.online.R.id.btn_ok).performClick();
        assertNull(dialog("fragment_hide_category"));
    }

    @Test
    public void clearHistoryTakesTheCheckedChannelsOffTheRecentList() throws Exception {
        // Two recent channels, with recent_pos 1 and 2.
        channels("{'name':'One','is_recent':true,'recent_pos':1}", "{'name':'Two','is_recent':true,'recent_pos':2}");
        open("/update/app.apk");
        click(words.getClear_history_channels());
        ClearHistoryFragment clear = dialog("fragment_clear_history");
        // After a partial choice, select all unchecks every row, then checks them all, then unchecks them
        clickAt(clear.listView, 1);
        clear.selectAllButton.performClick();
        clear.selectAllButton.performClick();
        assertTrue(clear.checkedStates[0] && clear.checkedStates[1]);
        clear.selectAllButton.performClick();
        // Only row 0 is checked at OK, and One is what remains recent, so row 0 held Two.
        clickAt(clear.listView, 0);
        clear.okButton.performClick();
        until(() -> !clear.isAdded());
        assertFalse(clear.isAdded());
        assertEquals(List.of("One"), AppHelper.getInstance(ctx).getRecentChannels());
    }

    @Test
    public void hideLiveTakesItsMenuRowsAwayAndShowBringsThemBack() throws Exception {
        open("/update/app.apk");
        click(words.getHide_live());
        List<MenuEntry> menu = main.menuAdapter.items;
        // Hide live removes both the live_tv and catch_up rows from the menu.
        assertTrue(menu.stream().noneMatch(item -> item.key.equals("live_tv") || item.key.equals("catch_up")));
        // The same row now reads Show live. Clicking it brings live_tv back and the label returns
        // to Hide live.
        click(words.getShow_live());
        menu = main.menuAdapter.items;
        assertTrue(menu.stream().anyMatch(item -> item.key.equals("live_tv")));
        assertTrue(page.settingItems.stream().anyMatch(item -> ((NameIndex) item).name.equals(words.getHide_live())));
    }

    @Test
    public void subtitleSizeAndColoursAreSavedForThePlayers() throws Exception {
        helper.prefs.edit().putInt("subtitle_size", 20).commit();
        open("/update/app.apk");
        click(words.getSubtitle_settings());
        SubtitleSettingsFragment subtitles = dialog("fragment_subtitle_setting");
        // From a saved size of 20, one plus makes 22, so each press adds 2.
        subtitles.plusButton.performClick();
        subtitles.enableLayout.performClick();
        subtitles.textColorLayout.performClick();
        SubtitleColorFragment colours = dialog(subtitles.getChildFragmentManager(), "fragment_subtitle_color");
        // The third colour of the grid becomes the saved subtitle colour once both dialogs press
        // OK.
        clickAt(colours.colorGrid, 2);
        colours.okButton.performClick();
        subtitles.getView().findViewById(com.eldevan.online.R.id.btn_ok).performClick();
        assertNull(dialog("fragment_subtitle_setting"));
        assertEquals(22, helper.getSubtitleSize());
        assertEquals(colours.subtitleColors[2], helper.getSubtitleColor());
        assertTrue(helper.isSubtitleEnabled());
    }

    @Test
    public void updateNowDownloadsTheFileThenAsksToInstallIt() throws Exception {
        open("/update/app.apk");
        click(words.getUpdate_now());
        UpdateDialogFragment update = dialog("fragment_update");
        // OK downloads the file to the app's external files folder. Installs are not yet allowed,
        // so the app first asks for the unknown-sources setting with a result request.
        update.okButton.performClick();
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        until(() -> (asked[0] = shadowOf(main).getNextStartedActivityForResult()) != null);
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, asked[0].intent.getAction());
        File apk = new File(ctx.getExternalFilesDir(null), "com.eldevan.online.apk");
        assertEquals("stub update file\n", Files.readString(apk.toPath()));

        // Allowing installs and returning RESULT_OK makes the app start the install intent, with
        // the APK type and a file-provider URI.
        shadowOf(ctx.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(main).receiveResult(asked[0].intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.eldevan.online.fileprovider", install.getData().getAuthority());
    }

    @Test
    public void aFailedDownloadSaysSo() throws Exception {
        // The "/missing" path makes the download fail. The update-failed toast shows and no
        // activity is started.
        open("/missing/app.apk");
        click(words.getUpdate_now());
        ((UpdateDialogFragment) dialog("fragment_update")).okButton.performClick();
        until(() -> words.getUpdate_failed().equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(words.getUpdate_failed(), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void callCenterShowsTheAccountText() throws Exception {
        open("/update/app.apk");
        // The Rate us row opens the call-center dialog, which shows the account's
        // callcentercontent.
        click(words.getRate_us());
        UpdateDialogFragment info = dialog("fragment_call_center");
        assertEquals("Call 123", info.descriptionView.getText().toString());
    }
}
