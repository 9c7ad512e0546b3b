package com.eldevan.online.pages;

import static com.eldevan.online.pages.SplashActivityTest.day;
import static com.eldevan.online.pages.SplashActivityTest.row;
import static com.eldevan.online.pages.SplashActivityTest.saveAccount;
import static com.eldevan.online.pages.SplashActivityTest.waitFor;
import static com.eldevan.online.pages.SplashActivityTest.waitForNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.livetv.LiveTvFragment;
import app.movie.MoviesFragment;
import app.search.SearchFragment;
import app.settings.SettingsFragment;

import com.eldevan.online.R;
import com.eldevan.online.ShadowNativeGuard;
import com.eldevan.online.StubServers;
import com.eldevan.online.base.BaseActivity;
import com.eldevan.online.base.BaseFragment;
import com.eldevan.online.base.CustomSections;
import com.eldevan.online.pages.catchup.CatchUpFragment;
import com.eldevan.online.pages.playlist.PlaylistActivity;
import com.eldevan.online.pages.series.SeriesFragment;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import ui.home.HomeFragment;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeGuard.class)
public class MainActivityTest {
    private SharedPreferences prefs;

    @Before
    public void freshStart() throws Exception {
        prefs = SplashActivityTest.fresh(true);
        // StubServers.start runs after fresh, so its service addresses are saved on top of
        // whatever fresh set up.
        StubServers.start();
    }

    @After
    public void leaveNoSettingsBehind() throws Exception {
        SplashActivityTest.clear();
    }

    @Test
    public void theMenusFollowTheHideSettings() {
        // The setting is written before the activity is built, since the menus are made from it at
        // creation; later changes need refreshMenu.
        prefs.edit().putBoolean("hide_vod", true).commit();
        MainActivity main = start();
        // With films hidden the side menu keeps nine rows and the icon rail four; catch_up stays.
        assertEquals(Arrays.asList("search", "home", "live_tv", "series", "catch_up", "settings", "reload", "account", "exit"), keys(main.menuAdapter));
        assertEquals(Arrays.asList("home", "live_tv", "series", "settings"), keys(main.iconAdapter));
        prefs.edit().putBoolean("hide_vod", false).putBoolean("hide_live", true).commit();
        // refreshMenu rebuilds both adapters from the current settings without recreating the
        // activity.
        main.refreshMenu();
        // Hiding live TV instead drops both live_tv and catch_up from the side menu, leaving eight
        // rows, and films returns.
        assertEquals(Arrays.asList("search", "home", "films", "series", "settings", "reload", "account", "exit"), keys(main.menuAdapter));
        assertEquals(Arrays.asList("home", "films", "series", "settings"), keys(main.iconAdapter));
    }

    @Test
    public void aMenuRowOpensItsPageAndTheMenuReopensOnIt() throws Throwable {
        MainActivity main = loaded();
        Object[][] pages = {{"search", SearchFragment.class}, {"live_tv", LiveTvFragment.class}, {"films", MoviesFragment.class},
                {"series", SeriesFragment.class}, {"settings", SettingsFragment.class}, {"home", HomeFragment.class},
                {"catch_up", CatchUpFragment.class}};
        // Pages open in turn; catch_up comes last, so it is the page still shown when the menu
        // reopens and during the reloads below.
        for (Object[] page : pages) {
            menu(main, (String) page[0]);
            assertTrue(page[0] + " opened", ((Class) page[1]).isInstance(page(main)));
        }
        // Back from a page opens the menu.
        key(main, KeyEvent.KEYCODE_BACK);
        // the frame drawn before the focus moves on
        row(main.menuRecyclerView, 0);
        // The menu's focus lands after a delay, so 200 ms of looper time pass before the focused
        // row is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(main.menuOpen);
        // The focused row is the current page's row, Catch Up, not the first row.
        assertEquals("Catch Up", ((TextView) main.menuRecyclerView.getFocusedChild().findViewById(R.id.tv_body)).getText().toString());

        menu(main, "account");
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("fragment_account"));
        // Account opens as a dialog over the page and closes the menu.
        assertFalse(main.menuOpen);
        menu(main, "exit");
        View exit = ((Fragment) main.getSupportFragmentManager().findFragmentByTag("fragment_exit")).requireView();
        // The exit dialog's OK button ends the app with status 0, which exitStatus turns into the
        // text "exit 0".
        assertEquals("exit 0", exitStatus(() -> exit.findViewById(R.id.btn_ok).performClick()));

        // Reload: the playlist is loaded again and the page refreshed, as often as it is chosen
        for (int time = 0; time < 2; time++) {
            menu(main, "reload");
            // The static reloading flag is already set when the click returns, so the wait below
            // polls it until the reload ends.
            assertTrue(BaseActivity.reloading);
            waitFor(() -> !BaseActivity.reloading);
            assertEquals(View.GONE, main.findViewById(R.id.image_loader).getVisibility());
            // After each reload the loader is hidden again and the same Catch Up page stays.
            assertTrue(page(main) instanceof CatchUpFragment);
        }
    }

    @Test
    public void backAndMenuToggleTheMenuLeftOpensItWhenThePageLetsGoRightClosesIt() {
        MainActivity main = start();
        // Back with the menu closed opens it, and MENU then closes it.
        key(main, KeyEvent.KEYCODE_BACK);
        assertTrue(main.menuOpen);
        key(main, KeyEvent.KEYCODE_MENU);
        assertFalse(main.menuOpen);
        // Left alone does not open the menu while returnToMenu is false.
        key(main, KeyEvent.KEYCODE_DPAD_LEFT);
        assertFalse(main.menuOpen);
        // as a page's first column does when it takes the focus
        main.returnToMenu = true;
        key(main, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(main.menuOpen);
        key(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertFalse(main.menuOpen);
        // These keys only toggle the menu; none of them finishes the activity.
        assertFalse(main.isFinishing());
    }

    @Test
    public void theExpiryCheck() throws Throwable {
        // under a week left: the playlist still loads
        saveAccount(day(3), 1, "{'id':'5','url':'http://127.0.0.1:1/x.m3u'}");
        start();
        // The test only waits for the entry's URL to be saved as server_url.
        waitFor(() -> "http://127.0.0.1:1/x.m3u".equals(prefs.getString("server_url", null)));
        // a first entry with id "0" away from a TV box: the playlist list
        saveAccount(day(30), 1, "{'id':'0','url':'x'}");
        MainActivity main = start();
        // The next started activity is the playlist list, and MainActivity finishes itself.
        assertEquals(PlaylistActivity.class.getName(), waitForNext(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
        // expired: the message, then the app ends
        saveAccount(day(-1), 1, "{'id':'5','url':'x'}");
        // The condition never holds, so the wait lasts until the app's exit call is trapped and
        // ends it with "exit 0".
        assertEquals("exit 0", exitStatus(() -> {
            start();
            waitFor(() -> false);
        }));
        // The expiry toast is shown before the app exits.
        assertTrue(ShadowToast.showedToast("Your account has expired"));
    }

    @Test
    public void homeShowsItsTextsClockAndExpiryAndOffersTheUpdate() {
        // an M3U playlist: no panel account, no expiry line
        MainActivity main = start();
        // Home is the first page after start, so frameLayout holds it here.
        View home = page(main).requireView();
        assertEquals("Live TV", ((TextView) home.findViewById(R.id.txt_live_tv)).getText().toString());
        // With no panel account the expiry line is empty.
        assertEquals("", ((TextView) home.findViewById(R.id.txt_expire_date)).getText().toString());
        // time_format is unset here, so the clock uses the 12-hour pattern; time_format 1 below
        // switches it to the 24-hour HH:mm.
        assertEquals("hh:mm a", ((TextClock) home.findViewById(R.id.text_clock)).getFormat12Hour());
        assertEquals(View.GONE, main.drawerContainer.getVisibility());

        saveAccount(day(30), 1, "");
        // the backend's version is newer
        prefs.edit().putInt("time_format", 1).putString("login_model", "{'exp_date':'4102444800'}")
                .putString("app_info", prefs.getString("app_info", "").replace("'1.0'", "'1.1'")).commit();
        Fragment page = page(start());
        // The exp_date in login_model, seconds since the epoch, is shown as year-month-day.
        assertEquals("2100-01-01", ((TextView) page.requireView().findViewById(R.id.txt_expire_date)).getText().toString());
        assertEquals("HH:mm", ((TextClock) page.requireView().findViewById(R.id.text_clock)).getFormat24Hour());
        // Raising the version in the saved app_info from '1.0' to '1.1' makes home add the update
        // dialog as its child fragment; the replace needs the literal '1.0' in that JSON, or
        // nothing changes.
        assertNotNull(page.getChildFragmentManager().findFragmentByTag("fragment_update"));
    }

    @Test
    public void homeOffersAThreePartVersionAsAnUpdate() {
        saveAccount(day(30), 1, "");
        // A three-part '1.0.1' must also count as newer than '1.0', so the version compare has to
        // handle a third part.
        prefs.edit().putString("app_info", prefs.getString("app_info", "").replace("'1.0'", "'1.0.1'")).commit();
        assertNotNull(page(start()).getChildFragmentManager().findFragmentByTag("fragment_update"));
    }

    @Test
    public void theHomeTilesAndSectionsOpenTheirPages() throws Exception {
        MainActivity main = loaded();
        Object[][] tiles = {{R.id.btn_live_tv, "live_tv"}, {R.id.btn_movies, "films"}, {R.id.btn_series, "series"},
                {R.id.btn_catch_up, "catch_up"}, {R.id.btn_settings, "settings"}, {R.id.btn_search, "search"},
                {R.id.btn_my_list, "films"}};
        for (Object[] tile : tiles) {
            tap(main, (Integer) tile[0]);
            // Each tile is checked through the shown page's logTag; My List opens the films page,
            // like the Movies tile.
            assertEquals(tile[1], ((BaseFragment) page(main)).logTag);
        }
        tap(main, R.id.btn_account);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("fragment_account"));
        tap(main, R.id.btn_playlists);
        // The shadow records the started PlaylistActivity instead of launching it; is_home is set
        // on its intent.
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(PlaylistActivity.class.getName(), list.getComponent().getClassName());
        assertTrue(list.getBooleanExtra("is_home", false));
        tap(main, R.id.btn_reload);
        // The reload tile sets the same static flag as the menu's reload row.
        assertTrue(BaseActivity.reloading);
        waitFor(() -> !BaseActivity.reloading);

        // Kids: live TV filtered to the section, until live TV is picked from the side menu
        prefs.edit().putString("custom_sections_config", "{'any':{'sections':{'kids':['2']}}}").commit();
        // The kids section lists one category id, so live TV opens with one category, the first
        // one selected.
        tap(main, R.id.ly_kids);
        assertEquals("live_tv", main.currentPage);
        assertEquals(0, ((LiveTvFragment) page(main)).selectedIndices[0]);
        assertEquals(1, ((LiveTvFragment) page(main)).categories.size());
        // The filter is saved as "kids", and the pending flag is already clear once the page is
        // built.
        assertEquals("kids", prefs.getString("custom_series_filter", ""));
        assertFalse(prefs.getBoolean("custom_series_pending", false));
        menu(main, "home");
        menu(main, "live_tv");
        // Choosing live TV from the side menu, by way of home, clears the filter.
        assertEquals("", prefs.getString("custom_series_filter", ""));
        // Quran: its series page, or all series while it has no categories
        tap(main, R.id.ly_quran);
        // With no quran section configured, the tile opens the plain series page.
        assertEquals("series", main.currentPage);
        prefs.edit().putString("custom_sections_config", "{'any':{'sections':{'quran':['21']}}}").commit();
        tap(main, R.id.ly_quran);
        // Once a quran section with category 21 exists, the tile opens a page keyed
        // series_custom_quran, still a SeriesFragment.
        assertEquals("series_custom_quran", main.currentPage);
        assertTrue(page(main) instanceof SeriesFragment);
    }

    @Test
    public void reloadFromHomeLeavesHomeLitOnTheRail() throws Exception {
        MainActivity main = loaded();
        tap(main, R.id.btn_reload);
        waitFor(() -> !BaseActivity.reloading);
        // Reloading from the home tile keeps home selected on the icon rail.
        assertEquals("home", main.iconAdapter.selectedKey);
    }

    @Test
    public void aSectionIsTakenFromTheEntryOfTheServersHost() {
        prefs.edit().putString("server_url", StubServers.BASE + "/").putString("custom_series_filter", "kids")
                .putString("custom_sections_config", "{'other':{'sections':{'kids':['9']}},'this':{'host_url':'127.0.0.1','sections':{'kids':['2']}}}").commit();
        assertEquals(new HashSet<>(Arrays.asList("2")), CustomSections.idsForCurrentFilter(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void homeRotatesTheAdsAndTypesItsCaption() {
        prefs.edit().putString("live_ads_config", "{'enabled':true,'interval_seconds':3,'images':['"
                + StubServers.BASE + "/img/a.png','" + StubServers.BASE + "/img/b.png']}").commit();
        View home = page(start()).requireView();
        ImageView ad = home.findViewById(R.id.image_live_ad);
        TextView caption = home.findViewById(R.id.home_typewriter_text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String typed = caption.getText().toString();
        // After one second the caption is partly typed: more than two characters and, without
        // underscores and outer spaces, a prefix of the full caption.
        assertTrue(typed, typed.length() > 2 && "Live TV, films and series in one place".startsWith(typed.replace("_", "").trim()));
        // Before the first rotation the ad shows the bundled home_new_live_card drawable.
        assertEquals(R.drawable.home_new_live_card, shadowOf(ad.getDrawable()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three more seconds cover one interval; the drawable is then gone or a different one,
        // since a remote image may still be loading.
        assertTrue(ad.getDrawable() == null || shadowOf(ad.getDrawable()).getCreatedFromResId() != R.drawable.home_new_live_card);
    }

    @Test
    public void theCaptionStopsTypingOnceHomeIsLeft() {
        MainActivity main = start();
        TextView caption = page(main).requireView().findViewById(R.id.home_typewriter_text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Leaving home for search must stop the typing, so the text read just after must not
        // change over another second.
        menu(main, "search");
        String typed = caption.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(typed, caption.getText().toString());
    }

    private static MainActivity start() {
        // setup() takes the activity through create, start and resume; idling the main looper then
        // runs what those steps posted.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    // With a panel playlist loaded from the stand-in, as the splash leaves it
    private MainActivity loaded() throws Exception {
        saveAccount(day(30), 1, "{'id':'5','url':'" + StubServers.BASE + "/get.php?username=demo&password=demo123'}");
        MainActivity main = start();
        // Both must hold: server_url saved and the loader hidden, the state the splash would
        // leave.
        waitFor(() -> prefs.contains("server_url") && main.findViewById(R.id.image_loader).getVisibility() == View.GONE);
        return main;
    }

    private static Fragment page(MainActivity main) {
        // The current page is whatever fragment sits in frameLayout.
        return main.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    // A tile of the home page, reached through the side menu
    private static void tap(MainActivity main, int tile) {
        // Tiles exist only on the home page, so from any other page the helper first goes home
        // through the side menu.
        if (!"home".equals(main.currentPage)) {
            menu(main, "home");
        }
        page(main).requireView().findViewById(tile).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static List<String> keys(MenuAdapter adapter) {
        List<String> keys = new ArrayList<>();
        // items is read raw and each item cast to MenuEntry; the order is the menu's row order, so
        // a key's index is its row position.
        for (Object item : adapter.items) keys.add(((MenuEntry) item).key);
        return keys;
    }

    private static void menu(MainActivity main, String key) {
        // The key's index in the adapter is the row that gets clicked.
        row(main.menuRecyclerView, keys(main.menuAdapter).indexOf(key)).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void key(MainActivity main, int code) {
        // Only the key-down event is sent, as the activity's handling reacts to it.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        ShadowLooper.idleMainLooper();
    }

    // System.exit is how the app ends: trapped here, so that the test run goes on
    private static String exitStatus(ThrowingRunnable run) throws Throwable {
        SecurityManager before = System.getSecurityManager();
        // The replacement manager permits every check except exit, which it turns into a
        // SecurityException carrying the status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            run.run();
            // null means the action finished without any exit call.
            return null;
        } catch (SecurityException e) {
            return e.getMessage();
        } finally {
            // The previous security manager is restored even when the action throws something
            // else.
            System.setSecurityManager(before);
        }
    }
}
