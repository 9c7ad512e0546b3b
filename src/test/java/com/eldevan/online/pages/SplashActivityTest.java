/*
 * Robolectric checks of SplashActivity: with the real NativeGuard it finishes at once, and with
 * ShadowNativeGuard it shows its layout, detects the device, fills default settings after the
 * storage permission answer, gates on the saved account's expiry and trial flag, and opens
 * MainActivity or PlaylistActivity. State passes through the app's SharedPreferences, read via an
 * AppHelper built with mode 0, and through the static ParentalControl.endpointThreeUrl, reset
 * before and after each test. The public static helpers (fresh, clear, day, saveAccount, waitFor,
 * waitForNext, row) are open to other test classes.
 */
package com.eldevan.online.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.settings.NoConnectionFragment;
import app.settings.SubscriptionFragment;

import com.eldevan.online.R;
import com.eldevan.online.ShadowNativeGuard;
import com.eldevan.online.StubServers;
import com.eldevan.online.base.NativeGuard;
import com.eldevan.online.base.ParentalControl;
import com.eldevan.online.base.helper.AppHelper;
import com.eldevan.online.models.EPGChannel;
import com.eldevan.online.pages.playlist.PlaylistActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The same preferences the splash reads and writes, so assertions see what the activity
     * stored.
     */
    private SharedPreferences prefs;

    @Before
    public void freshStart() throws Exception {
        // Without the language texts, so the splash's own saving of language_model can be
        // observed.
        prefs = fresh(false);
    }

    @After
    public void leaveNoSettingsBehind() throws Exception {
        // Static fields outlive a test inside one Robolectric JVM, so the account endpoint is put
        // back after each test.
        clear();
    }

    @Test
    public void closesAtOnceWithTheGuardInForce() {
        // No guard shadow here: the activity finishes before its layout is set, which is why the
        // logo view is null.
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertNull(activity.findViewById(R.id.logo_image));
    }

    @Test
    @Config(shadows = ShadowNativeGuard.class)
    public void showsItsLayoutBehindTheGuard() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        assertNotNull(activity.findViewById(R.id.logo_image));
    }

    @Test
    @Config(shadows = ShadowNativeGuard.class)
    public void firstStartDetectsTheDeviceOnceAndFillsTheDefaultsAfterThePermissionAnswer() throws Exception {
        // Nothing stored yet, so this start runs device detection and asks for the permission.
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // no camera app and no touch screen here: a TV
        assertEquals("tv", prefs.getString("deviceType", null));
        // The request code 124 is passed back unchanged below, so the activity treats the answer
        // as its own request.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(124, request.requestCode);
        // The texts are not saved until the permission answer arrives.
        assertNull(prefs.getString("language_model", null));

        // Granted before the result is delivered, so any permission check made in the result
        // handler sees it granted.
        grant();
        activity.onRequestPermissionsResult(124, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Locale.getDefault().getLanguage(), prefs.getString("language", null));
        // 12 is the subtitle size chosen for a device detected as "tv".
        assertEquals(12, activity.appHelper.getSubtitleSize());
        assertTrue(prefs.getString("language_model", "").contains("\"code\":\"fr\""));
        // no saved account and no backend answer: the no-connection dialog offers to retry, in
        // the texts just saved
        FragmentManager fm = activity.getSupportFragmentManager();
        // The backend call ends off the main thread, so this polls for up to 20 s before the
        // dialog exists.
        waitFor(() -> fm.findFragmentByTag("no_connection") != null);
        // One more pass lets the dialog create its view, so its text can be read.
        ShadowLooper.idleMainLooper();
        assertEquals("Please check your internet connection",
                ((NoConnectionFragment) fm.findFragmentByTag("no_connection")).checkNetworkView.getText().toString());

        // A stored "mobile" must survive the next start, which proves detection runs once; a zero
        // size makes the start fill it again, 21 for mobile.
        prefs.edit().putString("deviceType", "mobile").putInt("subtitle_size", 0).commit();
        assertEquals(21, start().appHelper.getSubtitleSize());
        assertEquals("mobile", prefs.getString("deviceType", null));
    }

    @Test
    @Config(shadows = ShadowNativeGuard.class)
    public void theSevenDayGate() throws Exception {
        // Granted up front so no permission request holds up the account check.
        grant();
        String playlist = "{'id':'5','url':'http://127.0.0.1:1/x.m3u'}";
        // expired: the trial's or the subscription's end, with the price
        saveAccount(day(-3), 1, playlist);
        SubscriptionFragment shown = shown();
        assertEquals(-1, shown.state);
        assertEquals("Your free trial has ended", shown.primaryText);
        assertEquals("To continue, pay $5 on the website", shown.secondaryText);
        // The same expiry with is_trial 2 switches the headline to the subscription wording.
        saveAccount(day(-3), 2, playlist);
        assertEquals("This device's subscription has expired", shown().primaryText);
        // under seven days: the days left and the number of playlists
        saveAccount(day(4), 1, playlist + "," + playlist);
        shown = shown();
        assertEquals(2, shown.state);
        assertEquals("Your subscription ends in 3 days", shown.primaryText);
        assertEquals("Add and manage your playlists on the website.", shown.secondaryText);
        // no playlist yet
        saveAccount(day(30), 1, "");
        assertEquals(0, shown().state);
        // a first playlist with id "0" without full access: the playlist list instead
        saveAccount(day(30), 1, "{'id':'0','url':'x'}");
        SplashActivity splash = start();
        assertEquals(PlaylistActivity.class.getName(), waitForNext(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // a chosen playlist no longer in the list (deleted): the list too
        saveAccount(day(30), 1, playlist);
        // Position 3 is past the single entry, standing for a chosen playlist that was removed.
        prefs.edit().putInt("playlist_position", 3).commit();
        assertEquals(PlaylistActivity.class.getName(), waitForNext(start()).getComponent().getClassName());
    }

    @Test
    @Config(shadows = ShadowNativeGuard.class)
    public void fullAccessLoadsTheChosenPlaylistAndOpensMainOrTheListWhenItFails() throws Exception {
        StubServers.start();
        grant();
        String panel = StubServers.BASE + "/get.php?username=demo&password=";
        // under a week left, but paid: full access, which opens an id "0" first entry too
        saveAccount(day(3), 2, "{'id':'0','url':'" + panel + "wrong'},{'id':'7','url':'" + panel + "demo123'}");
        // Position 1 picks the working entry, whose load fills the Realm with EPG channels such as
        // "News One".
        prefs.edit().putInt("playlist_position", 1).commit();
        assertEquals(MainActivity.class.getName(), waitForNext(start()).getComponent().getClassName());
        assertTrue(AppHelper.getInstance(RuntimeEnvironment.getApplication()).realm.where(EPGChannel.class).equalTo("name", "News One").count() > 0);

        // Position 0 picks the wrong-password entry: the load fails, a toast appears and the list
        // opens.
        prefs.edit().putInt("playlist_position", 0).commit();
        assertEquals(PlaylistActivity.class.getName(), waitForNext(start()).getComponent().getClassName());
        assertTrue(ShadowToast.showedToast("The playlist is not working"));
    }

    @Test
    @Config(shadows = ShadowNativeGuard.class)
    public void threeLogoTapsRefreshTheServerSettingsAndBackAsksToExit() {
        grant();
        SplashActivity splash = start();
        View logo = splash.findViewById(R.id.logo_image);
        // Two taps do nothing visible; only the third starts the settings refresh and its toast.
        logo.performClick();
        logo.performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        logo.performClick();
        assertEquals("Updating connection...", ShadowToast.getTextOfLatestToast());

        // Back does not close the splash; it shows the exit dialog, created on the next looper
        // pass.
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertNotNull(splash.getSupportFragmentManager().findFragmentByTag("fragment_exit"));
        assertFalse(splash.isFinishing());
    }

    private static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * setup() runs create, start and resume; one idle pass then runs the work they posted.
     */
    private static SplashActivity start() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    // The account screen, once the backend's refusal led to the saved account's check
    private static SubscriptionFragment shown() throws InterruptedException {
        // The subscription fragment appears only after the asynchronous account check, hence the
        // wait.
        FragmentManager fm = start().getSupportFragmentManager();
        waitFor(() -> fm.findFragmentByTag("fragment_subscription") != null);
        return (SubscriptionFragment) fm.findFragmentByTag("fragment_subscription");
    }

    /** Drops what a test leaves in this JVM: the account server of a saved switch. */
    public static void clear() throws Exception {
        // Puts back the endpoint value that NativeGuard.endpointSafe(3) returns.
        ParentalControl.endpointThreeUrl = NativeGuard.endpointSafe(3);
    }

    /** The settings of a first start, with the texts the splash saves if asked. */
    public static SharedPreferences fresh(boolean texts) throws Exception {
        clear();
        SharedPreferences prefs = new AppHelper(RuntimeEnvironment.getApplication(), 0).prefs;
        if (texts) {
            // The languages.json asset is stored as language_model, as the splash would after the
            // permission answer.
            prefs.edit().putString("language_model", new String(RuntimeEnvironment.getApplication().getAssets()
                    .open("languages.json").readAllBytes(), "UTF-8")).commit();
        }
        return prefs;
    }

    public static String day(int fromToday) {
        // The long literal keeps the product in long arithmetic: day(30) needs 2,592,000,000 ms,
        // above Integer.MAX_VALUE; the result is the local date of now plus that offset, so
        // day(-3) is three dates back.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() + fromToday * 86400000L));
    }

    public static void saveAccount(String expiry, int trial, String playlists) {
        // The playlists text sits inside result's brackets, so "" yields an empty array and two
        // comma-joined objects yield two entries.
        new AppHelper(RuntimeEnvironment.getApplication(), 0).prefs.edit().putString("app_info", "{'expired_date':'"
                + expiry + "','is_trial':" + trial + ",'price':'5','app_version':'1.0','result':[" + playlists + "]}").commit();
    }

    public static Intent waitForNext(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent it returns, so the one-element array keeps
        // the intent from the call that found it.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each pass; after 20 s the assertion fails, and the 20 ms
        // sleep lets background threads progress between main-looper passes.
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
        }
    }

    /** A list row, laid out as the screen's frame would. */
    public static View row(RecyclerView list, int position) {
        // A 1000 by 1000 layout makes the RecyclerView bind rows; a position outside the laid-out
        // rows has no view holder and gives null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
