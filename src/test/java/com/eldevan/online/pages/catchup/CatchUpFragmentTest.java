/*
 * Robolectric checks of the catch-up page: a panel playlist is loaded through PlaylistActivity
 * from the local StubServers, MainActivity is built from the intent it starts, and the page is
 * opened from the side menu. Categories, then a channel, then a day fill the next column; the
 * programme on air is highlighted and refreshed each minute; an archived programme starts
 * CatchUpPlayerActivity. The default time zone is set to UTC for each load and restored after each
 * test; the lock flag and MyApp.catchUpCategories that some tests change are restored in finally
 * blocks, because the Realm and static fields outlast a test.
 */
package com.eldevan.online.pages.catchup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevan.online.ShadowNativeGuard;
import com.eldevan.online.ShadowRetrofitPlatform;
import com.eldevan.online.StubServers;
import com.eldevan.online.app.MyApp;
import com.eldevan.online.base.helper.AppHelper;
import com.eldevan.online.base.helper.ChannelFlagUpdate;
import com.eldevan.online.models.AppInfoModel;
import com.eldevan.online.models.CatchUpEpg;
import com.eldevan.online.models.CatchupModel;
import com.eldevan.online.models.CategoryModel;
import com.eldevan.online.pages.MainActivity;
import com.eldevan.online.pages.MenuEntry;
import com.eldevan.online.pages.playlist.PlaylistActivity;
import com.eldevan.online.util.AppUtils;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import app.settings.LockDialogFragment;
import ui.home.HomeFragment;
import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNativeGuard.class, ShadowRetrofitPlatform.class}, instrumentedPackages = "retrofit2")
public class CatchUpFragmentTest {

    // Captured when each test's instance is built, before loadPlaylist switches to UTC.
    private final TimeZone zone = TimeZone.getDefault();
    private MainActivity main;

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    // The panel playlist loaded from the stand-in, MainActivity open on Home; the stand-in's EPG is in UTC
    private void loadPlaylist() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        StubServers.start();
        PlaylistActivity playlists = Robolectric.buildActivity(PlaylistActivity.class).setup().get();
        playlists.connectPlaylist(new Gson().fromJson("{'id':'5','url':'" + StubServers.BASE
                + "/get.php?username=demo&password=demo123'}", AppInfoModel.UrlModel.class));
        Intent next = null;
        // PlaylistActivity loads the playlist asynchronously and then starts MainActivity; this
        // polls up to 20 s for that intent.
        for (long end = System.currentTimeMillis() + 20000; next == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            next = shadowOf(playlists).getNextStartedActivity();
        }
        // Built from that intent so MainActivity gets the extras PlaylistActivity passed along.
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
    }

    // Catch-up chosen in the side menu
    private CatchUpFragment openFromMenu() {
        MainActivity.onMenuItemAction(main, new MenuEntry("Catch up", -1, "catch_up"), true);
        ShadowLooper.idleMainLooper();
        return (CatchUpFragment) main.getSupportFragmentManager().findFragmentByTag("catch_up");
    }

    // Runs until the condition holds or 10 s pass, then asserts it once more, so a late success
    // still passes.
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void click(RecyclerView list, int position) {
        // Exact measure specs of 1000 by 2000 force a layout in which the RecyclerView binds its
        // rows, so the row at the position has a view holder to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    // The index of the programme on air by its times, -1 for none
    private static int onAir(List events) {
        // Seconds since the epoch, matching the EPG timestamps; start is inclusive and stop
        // exclusive, so a programme ending exactly now is not on air.
        long now = System.currentTimeMillis() / 1000L;
        for (int i = 0; i < events.size(); i++) {
            CatchUpEpg e = (CatchUpEpg) events.get(i);
            if (e.getStart_timestamp() <= now && now < e.getStop_timestamp()) return i;
        }
        return -1;
    }

    private static List<String> titles(List events) {
        List<String> titles = new ArrayList<>();
        for (Object e : events) titles.add(AppUtils.decodeText(((CatchUpEpg) e).getTitle()));
        return titles;
    }

    @Test
    public void thePageShowsTheLiveCategoriesWithChannelsAndTodaysProgrammes() throws Exception {
        loadPlaylist();
        CatchUpFragment page = openFromMenu();
        // The day list arrives asynchronously, so days stays null until the programmes are loaded.
        await(() -> page.days != null);

        List<String> names = new ArrayList<>();
        for (CategoryModel c : page.categories) names.add(c.getName());
        // Only the channels with an archive, and their categories: News Two and Adult XXX have none
        assertEquals(List.of("News", "Sports"), names);
        // The first category, News, keeps one channel with an archive, which is shown by name.
        assertEquals(1, page.channelAdapter.getItemCount());
        assertEquals("News One", page.binding.channelNameText.getText().toString());
        // Yesterday, today and tomorrow; the late show running past midnight stays on the day it starts
        assertEquals(3, page.days.size());
        for (Object day : page.days) {
            assertEquals(List.of("Night Loop", "Morning News", "Afternoon Report", "Evening News", "Late Show"),
                    titles(((CatchupModel) day).getEpgEvents()));
        }
        assertEquals(new SimpleDateFormat("MMM d, yyyy").format(new Date()), ((CatchupModel) page.days.get(page.dayIndex)).getName());
        assertEquals(page.dayIndex, page.dayAdapter.selectedPosition);
        // The programme column holds the selected day's events in the same order.
        assertEquals(titles(page.dayEvents), titles(page.epgAdapter.items));
        int onAir = onAir(page.dayEvents);
        assertEquals(onAir, page.epgAdapter.highlightedPosition);
        // With nothing on air the highlight is -1, but programIndex falls back to 0.
        assertEquals(Math.max(onAir, 0), page.programIndex);
        assertEquals(0, page.binding.flipper.getDisplayedChild());
    }

    @Test
    public void pickingACategoryAChannelAndADayFillsTheNextColumnAndTheOnAirMarkMoves() throws Exception {
        loadPlaylist();
        CatchUpFragment page = openFromMenu();
        await(() -> page.days != null);

        click(page.binding.categoryView, 1);
        assertEquals(1, page.categoryIndex);
        assertEquals(1, page.channelAdapter.getItemCount());
        // Cleared so the wait below detects the reload caused by picking the channel.
        page.days = null;
        click(page.binding.channelView, 0);
        await(() -> page.days != null);
        assertEquals("Sport Max", page.binding.channelNameText.getText().toString());
        assertEquals(List.of("Sports Day", "Sports Night"), titles(page.dayEvents));

        // A stale now-on mark (as from an earlier answer) moves to the programme on air within a minute
        List today = ((CatchupModel) page.days.get(page.dayIndex)).getEpgEvents();
        int onAir = onAir(today);
        // Worked case: with on-air index 0 the stale mark goes on 1, otherwise on 0, so the mark
        // never starts where the times say.
        for (Object e : today) ((CatchUpEpg) e).setNow_playing(0);
        ((CatchUpEpg) today.get(onAir == 0 ? 1 : 0)).setNow_playing(1);
        // Re-selecting the day redraws from the now_playing flags, so the highlight follows the
        // stale mark.
        click(page.binding.dayView, page.dayIndex);
        assertEquals(onAir == 0 ? 1 : 0, page.epgAdapter.highlightedPosition);
        // Advancing the clock 61 s runs the once-a-minute refresh, which recomputes the mark from
        // the times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(onAir, page.epgAdapter.highlightedPosition);

        click(page.binding.dayView, 0);
        assertEquals(0, page.dayIndex);
        assertEquals(((CatchupModel) page.days.get(0)).getEpgEvents(), page.epgAdapter.items);
    }

    @Test
    public void aProgrammeWithAnArchivePlaysAndOneWithoutShowsTheToast() throws Exception {
        loadPlaylist();
        CatchUpFragment page = openFromMenu();
        await(() -> page.days != null);
        // Day 0 is yesterday, whose programmes have already finished.
        click(page.binding.dayView, 0);

        // Yesterday's morning news is in the archive
        click(page.binding.epgView, 1);
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(CatchUpPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("position", -1));
        assertEquals("101", play.getStringExtra("stream_id"));
        // The whole day's events travel as JSON in epg_model, and position indexes into them.
        CatchUpEpg[] events = new Gson().fromJson(play.getStringExtra("epg_model"), CatchUpEpg[].class);
        assertEquals("Morning News", AppUtils.decodeText(events[1].getTitle()));
        CatchUpPlayerActivity player = Robolectric.buildActivity(CatchUpPlayerActivity.class, play).setup().get();
        // The date of the programme's start in the default zone, UTC here, as the URL expects.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(events[1].getStart_timestamp() * 1000L));
        assertEquals(StubServers.BASE + "/timeshift/demo/demo123/360/" + day + ":06-00/101.ts",
                player.player.getCurrentMediaItem().localConfiguration.uri.toString());

        // Its night loop is not
        click(page.binding.epgView, 0);
        // Nothing is started for a programme without an archive; only the toast appears.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("This program can not be play", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLockedChannelShowsNoProgrammesUntilItsPinIsGiven() throws Exception {
        loadPlaylist();
        Realm realm = AppHelper.getInstance(main).realm;
        // Locks "News One" in the Realm; the finally block unlocks it because the Realm outlives
        // this test.
        realm.executeTransaction(new ChannelFlagUpdate(0, "News One", true));
        try {
            CatchUpFragment page = openFromMenu();
            // One second of looper time lets the page post and show the PIN dialog.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            LockDialogFragment pin = (LockDialogFragment) page.getChildFragmentManager().findFragmentByTag("fragment_channel_lock");
            assertNotNull(pin);
            // 9999 is expected to be refused, so the dialog stays and no programmes load.
            pin.passwordField.setText("9999");
            pin.okButton.performClick();
            // About half a second of looper passes and sleeps gives any asynchronous PIN check
            // time to finish.
            for (int i = 0; i < 25; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            assertNull(page.days);
            assertTrue(pin.isAdded());

            // The stored parental PIN unlocks the channel and the days load.
            pin.passwordField.setText(new AppHelper(main, 0).getParentalPin());
            pin.okButton.performClick();
            await(() -> page.days != null);
            assertEquals(3, page.days.size());
        } finally {
            realm.executeTransaction(new ChannelFlagUpdate(0, "News One", false));
        }
    }

    @Test
    public void aFirstCategoryWithoutChannelsOpensEmptyAndAnotherCanBePicked() throws Exception {
        loadPlaylist();
        ArrayList categories = MyApp.catchUpCategories;
        // A first category with no channels, followed by the original second category.
        MyApp.catchUpCategories = new ArrayList(List.of(new CategoryModel("9", "Empty", null), categories.get(1)));
        try {
            CatchUpFragment page = openFromMenu();
            assertEquals(0, page.channelAdapter.getItemCount());
            // channelIndex stays -1 when the opening category has no channels.
            assertEquals(-1, page.channelIndex);

            click(page.binding.categoryView, 1);
            click(page.binding.channelView, 0);
            await(() -> page.days != null);
            assertEquals("Sport Max", page.binding.channelNameText.getText().toString());
        } finally {
            MyApp.catchUpCategories = categories;
        }
    }

    @Test
    public void withoutCatchUpCategoriesTheMenuRefusesAndHomeShowsAnEmptyPage() throws Exception {
        loadPlaylist();
        ArrayList categories = MyApp.catchUpCategories;
        // An empty list makes both entry points refuse the page.
        MyApp.catchUpCategories = new ArrayList();
        try {
            openFromMenu();
            assertEquals("No Catch up categories", ShadowToast.getTextOfLatestToast());
            assertEquals("home", main.currentPage);

            // Cleared so the next toast can only come from the Home button.
            ShadowToast.reset();
            ((HomeFragment) main.getSupportFragmentManager().findFragmentByTag("home")).binding.btnCatchUp.performClick();
            ShadowLooper.idleMainLooper();
            CatchUpFragment page = (CatchUpFragment) main.getSupportFragmentManager().findFragmentByTag("catch_up");
            assertEquals("No Catch up categories", ShadowToast.getTextOfLatestToast());
            // The page is still created from Home, but its category adapter is never set.
            assertNull(page.categoryAdapter);
        } finally {
            MyApp.catchUpCategories = categories;
        }
    }
}
