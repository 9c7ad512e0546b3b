/*
 * Robolectric tests of the live TV page. Each test calls open(), which starts StubServers, saves
 * device type and English texts, loads the playlist through PlaylistActivity, and builds
 * MainActivity from the intent that activity started. It then opens the page with the "live_tv"
 * menu action. A device type of "tv" yields LiveTvBoxFragment and "mobile" yields
 * LiveTvMobileFragment, as the casts in the tests show. The fields screen, main, page and words
 * are set only by open(), so every test calls it first. The helpers idle the main looper so that
 * posted work runs, and stored() reads the Realm rows back to check their favourite and lock
 * flags.
 */
package app.livetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.app.AppOpsManager;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Process;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevan.online.R;
import com.eldevan.online.ShadowNativeGuard;
import com.eldevan.online.ShadowRetrofitPlatform;
import com.eldevan.online.StubServers;
import com.eldevan.online.base.helper.AppHelper;
import com.eldevan.online.models.AppInfoModel;
import com.eldevan.online.models.EPGChannel;
import com.eldevan.online.models.MovieModel;
import com.eldevan.online.models.WordModels;
import com.eldevan.online.pages.MainActivity;
import com.eldevan.online.pages.MenuEntry;
import com.eldevan.online.pages.playlist.PlaylistActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.movie.MovieInfoFragment;
import app.movie.MoviesFragment;
import app.settings.LockDialogFragment;
import epg.EpgDetailFragment;
import io.realm.Realm;

/**
 * The live TV page as the side menu opens it, with the panel stand-in's playlist loaded (News: News
 * One 101, News Two 102; Sports: Sport Max 201; Adult XXX, locked: Night Adult 301).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNativeGuard.class, ShadowRetrofitPlatform.class}, instrumentedPackages = "retrofit2")
public class LiveTvFragmentTest {
    // Every playing() assertion compares against this prefix plus the channel's stream id and
    // extension, e.g. "101.ts" for News One, or "101.m3u8" once live_stream_format is m3u8.
    static final String LIVE = StubServers.BASE + "/live/demo/demo123/";
    ActivityController<MainActivity> screen;
    MainActivity main;
    LiveTvFragment<?> page;
    WordModels words;
    // The path appended to StubServers.BASE to form the playlist URL; a test may replace it before
    // calling open(), as the M3U test does.
    String link = "/get.php?username=demo&password=demo123";

    // The playlist is loaded as PlaylistActivity does, then the menu's "live_tv" opens the page
    void open(String deviceType, int category, int channel, String... locked) throws Exception {
        // The servers must be up before anything loads, since both the playlist URL and LIVE point
        // at StubServers.BASE.
        StubServers.start();
        Context ctx = RuntimeEnvironment.getApplication();
        AppHelper helper = new AppHelper(ctx, 0);
        // commit() writes the prefs synchronously, so both activities read them. language_model
        // holds the whole languages.json, so page.wordModels yields the English texts that the
        // toast and label assertions compare with.
        helper.prefs.edit().putString("deviceType", deviceType).putString("language", "en").putString("language_model",
                new String(ctx.getAssets().open("languages.json").readAllBytes(), StandardCharsets.UTF_8)).commit();
        // setup() takes PlaylistActivity through create, start and resume before the playlist is
        // connected.
        PlaylistActivity playlist = Robolectric.buildActivity(PlaylistActivity.class).setup().get();
        playlist.connectPlaylist(new Gson().fromJson("{'id':'5','url':'" + StubServers.BASE + link + "'}",
                AppInfoModel.UrlModel.class));
        Intent next = null;
        // Polls for up to 20 s, sleeping 20 ms per pass and idling the main looper so that
        // callbacks posted by the load can run, until PlaylistActivity has started its next
        // activity.
        for (long end = System.currentTimeMillis() + 20000; next == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            next = shadowOf(playlist).getNextStartedActivity();
        }
        // Runs after the load has written the channels to Realm, so each named channel is already
        // locked when the page first opens and picks its saved channel.
        for (String name : locked) {
            stored(name).setIs_locked(true);
        }
        // The page opens on these saved positions; e.g. open("tv", 4, 1) starts on category row 4,
        // News, at its second channel, so stream 102 plays.
        helper.setCategoryPos(category);
        helper.setChannelPos(channel);
        // MainActivity receives the intent that PlaylistActivity started, as it would after a real
        // load.
        screen = Robolectric.buildActivity(MainActivity.class, next).setup();
        main = screen.get();
        MainActivity.onMenuItemAction(main, new MenuEntry("", 0, "live_tv"), Boolean.TRUE);
        ShadowLooper.idleMainLooper();
        // The fragment is looked up by the menu key used as its tag; the declared type is the
        // shared base, and the device-specific subclass is reached by casting.
        page = (LiveTvFragment<?>) main.getSupportFragmentManager().findFragmentByTag("live_tv");
        words = page.wordModels;
        // savedIndices[0] leaves -1 only once the page has applied its saved selection, so open()
        // waits for this before any assertion runs.
        waitFor(() -> page.savedIndices[0] != -1);
        assertEquals("live_tv", main.currentPage);
    }

    // Idles the main looper every 20 ms for up to 10 s and checks the condition after each idle.
    // It returns as soon as the condition holds and throws AssertionError("timed out") if it never
    // does.
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) return;
        }
        throw new AssertionError("timed out");
    }

    static View row(RecyclerView list, int position) {
        // The raw ints act as MeasureSpecs in UNSPECIFIED mode. The layout pass creates view
        // holders, and findViewHolderForAdapterPosition returns null, causing an NPE here, for a
        // position that was not laid out.
        list.measure(1920, 1080);
        list.layout(0, 0, 1920, 1080);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void click(RecyclerView list, int position) {
        // The looper is idled after the click so that handlers and fragment transactions posted by
        // it run before the test asserts.
        row(list, position).performClick();
        ShadowLooper.idleMainLooper();
    }

    String playing() {
        // Requires a current media item; with page.player null, as after stop or a dismissed PIN,
        // this throws instead of returning.
        return String.valueOf(page.player.getCurrentMediaItem().localConfiguration.uri);
    }

    void key(int code) {
        // Only the key-down is sent, and it is sent through the activity, so the keys reach the
        // page the way MainActivity routes them.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        ShadowLooper.idleMainLooper();
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    static String toast() {
        // Returns only the latest toast, so the tests reset ShadowToast wherever an earlier toast
        // could already hold the expected text.
        return ShadowToast.getTextOfLatestToast();
    }

    static EPGChannel stored(String name) {
        // Looks up the first channel with that name in the default Realm; the tests read
        // is_favorite and is_locked from it after each action.
        return Realm.getDefaultInstance().where(EPGChannel.class).equalTo("name", name).findFirst();
    }

    @Test
    public void opensOnTheSavedChannelWithCountsAndNowNextOrGoesToFilmsWithoutChannels() throws Exception {
        open("tv", 4, 1);
        assertTrue(page instanceof LiveTvBoxFragment);
        // Of the seven category rows, row 4 (News) counts "2" and row 5 (Sports) counts "1",
        // matching the loaded channels.
        assertEquals(7, page.categoryAdapter.getItemCount());
        assertEquals("2", text(row(page.categoryGrid, 4).findViewById(R.id.txt_count)));
        assertEquals("1", text(row(page.categoryGrid, 5).findViewById(R.id.txt_count)));
        assertEquals(2, page.channelAdapter.getItemCount());
        assertEquals(LIVE + "102.ts", playing());
        // The title is the channel number followed by its name, here 2 and News Two.
        assertEquals("2 News Two", text(page.channelTitle));
        assertEquals("News >> News Two", text(page.breadcrumbText));
        // nextTitle starts at no_information until the short EPG for the channel arrives.
        waitFor(() -> words.getNo_information().equals(text(page.nextTitle)));

        // Focusing a channel shows it, with its now and next from the panel's short EPG
        View first = row(page.channelGrid, 0);
        // Calling the focus listener directly changes the shown title and EPG to channel 0, but
        // the stream stays at 102.
        first.getOnFocusChangeListener().onFocusChange(first, true);
        assertEquals("1 News One", text(page.channelTitle));
        waitFor(() -> !text(page.epgTitle).isEmpty() && !words.getNo_information().equals(text(page.nextTitle)));
        assertEquals(LIVE + "102.ts", playing());

        // Opened again from the menu with no channels left: the toast, and the films page instead
        MainActivity.onMenuItemAction(main, new MenuEntry("", 0, "films"), Boolean.TRUE);
        ShadowLooper.idleMainLooper();
        // All channels are deleted while films is showing, so reopening live TV finds none: it
        // toasts no_channels and stays on films.
        Realm.getDefaultInstance().executeTransaction(r -> r.delete(EPGChannel.class));
        MainActivity.onMenuItemAction(main, new MenuEntry("", 0, "live_tv"), Boolean.TRUE);
        ShadowLooper.idleMainLooper();
        assertEquals(words.getNo_channels(), toast());
        assertEquals("films", main.currentPage);
    }

    @Test
    public void browsesCategoriesBehindThePinFiltersAndTunesByNumber() throws Exception {
        open("tv", 4, 0);
        // Row 5 is Sports, whose only channel is Sport Max.
        click(page.categoryGrid, 5);
        assertEquals("Sport Max", page.channels.get(0).getName());

        // The locked category opens only on the right PIN
        click(page.categoryGrid, 6);
        // The category PIN dialog is tagged "fragment_lock"; the per-channel PIN dialog used
        // elsewhere is tagged "fragment_channel_lock".
        LockDialogFragment pin = (LockDialogFragment) page.getChildFragmentManager().findFragmentByTag("fragment_lock");
        // Both the empty and the wrong PIN are rejected the same way: a pass_incorrect toast, the
        // dialog still added, and selectedIndices[0] still 5 (Sports).
        for (String wrong : new String[]{"", "1234"}) {
            ShadowToast.reset();
            pin.passwordField.setText(wrong);
            pin.okButton.performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(words.getPass_incorrect(), toast());
            assertTrue(pin.isAdded());
            assertEquals(5, page.selectedIndices[0]);
        }
        // "0000" is the PIN this test expects to pass; it closes the dialog and loads the locked
        // category's channel.
        pin.passwordField.setText("0000");
        pin.okButton.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(pin.isAdded());
        assertEquals("Night Adult", page.channels.get(0).getName());

        page.categorySearchInput.setText("SPO");
        // The category filter ignores case: "SPO" leaves only Sports. Clearing the filter restores
        // every row, so index 4 is News again.
        assertEquals(1, page.categories.size());
        page.categorySearchInput.setText("");
        click(page.categoryGrid, 4);
        page.channelSearchInput.setText("two");
        // The channel filter is applied after the looper runs, hence the wait; "two" matches only
        // News Two.
        waitFor(() -> page.channelAdapter.getItemCount() == 1);
        assertEquals("News Two", page.channels.get(0).getName());

        // Channel number 4, the last one, typed on the remote, is tuned after the entry's two seconds
        key(KeyEvent.KEYCODE_4);
        assertEquals("4", text(page.numberEntryText));
        // Idling 3 s passes the entry's two-second window. Channel 4 is tuned even though the
        // filtered list shows a single channel, and the entry text is then cleared.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(LIVE + "301.ts", playing());
        assertEquals("", text(page.numberEntryText));
        // A number past the channels is dropped, and the next one counts alone
        key(KeyEvent.KEYCODE_9);
        key(KeyEvent.KEYCODE_2);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // 9 is beyond the four channels, so only the 2 is used, tuning News Two (102).
        assertEquals(LIVE + "102.ts", playing());
    }

    @Test
    public void playsTheStreamUrlOfTheFormatOrTheM3uEntryFullScreenAndStepsChannels() throws Exception {
        open("tv", 4, 0);
        assertEquals(LIVE + "101.ts", playing());
        // Clicking a channel that is not playing switches the stream to it.
        click(page.channelGrid, 1);
        assertEquals(LIVE + "102.ts", playing());

        // The playing channel clicked again goes full screen, where CH+ and CH- step and wrap
        click(page.channelGrid, 1);
        assertTrue(page.isFullScreen);
        assertEquals(View.GONE, main.drawerContainer.getVisibility());
        // News has two channels, so stepping either way from 102 lands on 101, and stepping again
        // returns to 102.
        key(KeyEvent.KEYCODE_CHANNEL_UP);
        assertEquals(LIVE + "101.ts", playing());
        key(KeyEvent.KEYCODE_CHANNEL_DOWN);
        assertEquals(LIVE + "102.ts", playing());
        // A channel change shows the EPG panel; after 7 s of idle time it is hidden again.
        assertEquals(View.VISIBLE, page.epgPanel.getVisibility());
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        assertEquals(View.GONE, page.epgPanel.getVisibility());
        key(KeyEvent.KEYCODE_BACK);
        assertFalse(page.isFullScreen);

        // Left for another app and back, the channel plays again
        screen.pause().stop();
        assertNull(page.player);
        screen.restart().start().resume();
        assertEquals(LIVE + "102.ts", playing());

        // The saved format is read at play time, so the next click plays 101 with the .m3u8
        // extension.
        page.appHelper.prefs.edit().putString("live_stream_format", "m3u8").commit();
        click(page.channelGrid, 0);
        assertEquals(LIVE + "101.m3u8", playing());
    }

    @Test
    public void anM3uPlaylistsChannelsPlayTheirOwnEntriesAndItsFilmsShowTheirOwnDetails() throws Exception {
        // Set before open(), so PlaylistActivity connects to the M3U playlist instead of the
        // get.php link.
        link = "/playlist.m3u";
        // As on a first load: an M3U list of the stored list's size does not replace it
        AppHelper.getInstance(RuntimeEnvironment.getApplication()).realm.executeTransaction(r -> {
            r.delete(EPGChannel.class);
            r.delete(MovieModel.class);
        });
        // With the M3U list, category 0 and channel 0 play 101. The second entry carries number
        // "2" and plays 102.
        open("tv", 0, 0);
        assertEquals(LIVE + "101.ts", playing());
        click(page.channelGrid, 1);
        assertEquals(LIVE + "102.ts", playing());
        assertEquals("2", page.channels.get(1).getNum());

        MainActivity.onMenuItemAction(main, new MenuEntry("", 0, "films"), Boolean.TRUE);
        ShadowLooper.idleMainLooper();
        MoviesFragment films = (MoviesFragment) main.getSupportFragmentManager().findFragmentByTag("films");
        // Opening the second film shows details for that same film, which proves the M3U film
        // entries keep their own data.
        click(films.binding.movieGrid, 1);
        MovieInfoFragment details = (MovieInfoFragment) main.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        assertEquals(((MovieModel) films.movieAdapter.adapterData.get(1)).getName(), details.movieModel.getName());
    }

    @Test
    public void favouriteAndLockToggleInTheStoreWithTheirToasts() throws Exception {
        open("tv", 4, 0);
        // A long press on News Two makes it a favourite, and category row 1 now counts that one
        // channel.
        row(page.channelGrid, 1).performLongClick();
        ShadowLooper.idleMainLooper();
        assertTrue(stored("News Two").is_favorite());
        assertEquals("1", text(row(page.categoryGrid, 1).findViewById(R.id.txt_count)));

        // The yellow key acts on the channel under the cursor
        View second = row(page.channelGrid, 1);
        // Focusing row 1 makes News Two the channel under the cursor. Each press of the yellow key
        // then toggles it, with a matching toast, while News One keeps playing.
        second.getOnFocusChangeListener().onFocusChange(second, true);
        key(KeyEvent.KEYCODE_PROG_YELLOW);
        assertFalse(stored("News Two").is_favorite());
        assertEquals(words.getChannel_removed_from_fav(), toast());
        key(KeyEvent.KEYCODE_PROG_YELLOW);
        assertTrue(stored("News Two").is_favorite());
        assertEquals(words.getChannel_added_to_fav(), toast());
        assertEquals(words.getRemove_favorites(), text(page.favoriteButton));
        // The overlay's heart acts on the playing channel
        LiveTvBoxFragment tv = (LiveTvBoxFragment) page;
        // The heart acts on News One, the playing channel, rather than News Two, the focused one.
        tv.favoriteIconButton.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(stored("News One").is_favorite());
        assertEquals(words.getChannel_added_to_fav(), toast());

        // The lock button locks the playing channel at once, and unlocks it behind the PIN
        tv.lockButton.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(stored("News One").is_locked());
        assertEquals(words.getChannel_locked(), toast());
        tv.lockButton.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(stored("News One").is_locked());
        LockDialogFragment pin = (LockDialogFragment) page.getChildFragmentManager().findFragmentByTag("fragment_channel_lock");
        pin.passwordField.setText("0000");
        pin.okButton.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(stored("News One").is_locked());
        assertEquals(words.getChannel_unlocked(), toast());
    }

    @Test
    public void withTheSavedChannelsPinDismissedTheHeartDoesNothingAndBackOpensTheMenu() throws Exception {
        // News One is saved and locked, so opening the page shows the channel PIN dialog, and
        // dismissing it leaves no player.
        open("tv", 4, 0, "News One");
        ((LockDialogFragment) page.getChildFragmentManager().findFragmentByTag("fragment_channel_lock")).dismiss();
        ShadowLooper.idleMainLooper();
        assertNull(page.player);
        // No channel plays, so the heart has none to mark
        page.favoriteButton.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(stored("News One").is_favorite());
        assertFalse(stored("News Two").is_favorite());

        // Nothing plays, so back (the panel hidden) has no playing channel to go back to: the menu
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        key(KeyEvent.KEYCODE_BACK);
        assertTrue(main.menuOpen);
    }

    @Test
    public void overlayButtonsAndKeysOpenTheirPagesAndBackStepsOut() throws Exception {
        open("tv", 4, 0);
        LiveTvBoxFragment tv = (LiveTvBoxFragment) page;
        // Clicking News One while it plays enters full screen, where the overlay buttons are used.
        click(page.channelGrid, 0);
        assertTrue(page.isFullScreen);

        // The EPG button puts the guide for the playing channel into the child frame; back removes
        // it again.
        tv.epgButton.performClick();
        ShadowLooper.idleMainLooper();
        EpgDetailFragment guide = (EpgDetailFragment) page.getChildFragmentManager().findFragmentById(R.id.childFrameLayout);
        assertEquals("News One", text(guide.nameText));
        waitFor(() -> guide.adapter.getItemCount() > 0);
        key(KeyEvent.KEYCODE_BACK);
        assertNull(page.getChildFragmentManager().findFragmentById(R.id.childFrameLayout));

        // The test stream has no subtitle or audio tracks to choose, so each button only shows its
        // toast.
        tv.subtitleButton.performClick();
        assertEquals(words.getNo_subtitle(), toast());
        tv.audioButton.performClick();
        assertEquals(words.getNo_audio(), toast());
        // The blue key adds the search fragment, tagged "fragment_search".
        key(KeyEvent.KEYCODE_PROG_BLUE);
        assertTrue(page.getChildFragmentManager().findFragmentByTag("fragment_search").isAdded());

        // Back: the panel, then full screen, then (the cursor on the playing channel) the menu
        page.epgPanel.setVisibility(View.VISIBLE);
        key(KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, page.epgPanel.getVisibility());
        assertTrue(page.isFullScreen);
        key(KeyEvent.KEYCODE_BACK);
        assertFalse(page.isFullScreen);
        assertFalse(main.menuOpen);
        key(KeyEvent.KEYCODE_BACK);
        assertTrue(main.menuOpen);
        key(KeyEvent.KEYCODE_BACK);

        // Kids lists only its section's categories and their channels on this page
        page.appHelper.prefs.edit().putString("custom_sections_config", "{'any':{'sections':{'kids':['2']}}}").commit();
        tv.epgPanel.findViewById(R.id.ly_kids).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, page.categoryAdapter.getItemCount());
        assertEquals("Sport Max", page.channels.get(0).getName());

        // The red key switches to films and releases the live player.
        key(KeyEvent.KEYCODE_PROG_RED);
        assertEquals("films", main.currentPage);
        assertNull(page.player);
    }

    @Test
    public void phoneControlsPlayPauseStepResizeAndSetVolumeAndBrightness() throws Exception {
        // The saved channel is locked: the PIN is asked for and nothing plays until next is pressed
        open("mobile", 4, 0, "News One");
        LiveTvMobileFragment phone = (LiveTvMobileFragment) page;
        assertTrue(page.getChildFragmentManager().findFragmentByTag("fragment_channel_lock").isAdded());
        assertNull(page.player);
        // Next tunes 102 without asking for a PIN. Previous returns to the locked News One, which
        // shows the PIN dialog again while 102 keeps playing.
        phone.nextButton.performClick();
        assertEquals(LIVE + "102.ts", playing());
        phone.previousButton.performClick();
        assertTrue(page.getChildFragmentManager().findFragmentByTag("fragment_channel_lock").isAdded());
        assertEquals(LIVE + "102.ts", playing());
        // The play button toggles playWhenReady off and then on.
        phone.playButton.performClick();
        assertFalse(page.player.getPlayWhenReady());
        phone.playButton.performClick();
        assertTrue(page.player.getPlayWhenReady());
        // The resolution button alternates between FIT and FILL.
        phone.resolutionButton.performClick();
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, page.playerView.getResizeMode());
        phone.resolutionButton.performClick();
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FILL, page.playerView.getResizeMode());

        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        // Progress 50 sets the music stream to half its maximum, using integer division.
        phone.onProgressChanged(phone.volumeSeekBar, 50, true);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Brightness asks once for the settings permission, then sets the screen's
        ShadowAppOpsManager appOps = shadowOf((AppOpsManager) main.getSystemService(Context.APP_OPS_SERVICE));
        // With WRITE_SETTINGS refused, the first brightness change opens the system permission
        // screen and the second opens nothing, so the request is made only once.
        appOps.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), main.getPackageName(), AppOpsManager.MODE_ERRORED);
        phone.onProgressChanged(phone.brightnessSeekBar, 100, true);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        phone.onProgressChanged(phone.brightnessSeekBar, 100, true);
        assertNull(shadowOf(main).getNextStartedActivity());
        appOps.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), main.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Once the permission is allowed, progress 51 sets the window's screenBrightness to 0.2,
        // within 0.001.
        phone.onProgressChanged(phone.brightnessSeekBar, 51, true);
        assertEquals(0.2f, main.getWindow().getAttributes().screenBrightness, 0.001f);
    }
}
