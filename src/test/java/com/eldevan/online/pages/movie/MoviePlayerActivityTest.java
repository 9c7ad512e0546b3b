/*
 * Robolectric checks of the two film players: before each test the credentials and texts are
 * stored in the preferences and a single film is put in the Realm, and each test starts a player
 * with the film's extras. They cover the panel film URL, ten-second seeks, the resume question for
 * a saved position, four retries ending in the error dialog, the end-of-film toast, and what is
 * saved on leaving. The resume point and progress are read back from the same Realm record that
 * the player updates.
 */
package com.eldevan.online.pages.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static java.nio.charset.StandardCharsets.UTF_8;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.media3.common.Player;

import com.eldevan.online.R;
import com.eldevan.online.StubServers;
import com.eldevan.online.base.helper.AppHelper;
import com.eldevan.online.models.MovieModel;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import app.settings.PlaybackErrorDialogFragment;
import app.settings.ConfirmDialogFragment;
import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class MoviePlayerActivityTest {
    Context ctx = RuntimeEnvironment.getApplication();
    Realm realm;

    @Before
    public void storeTheFilm() throws Exception {
        StubServers.start();
        // is_m3u false makes the players build panel film URLs from server_url, username and
        // password.
        new AppHelper(ctx, 0).prefs.edit().putString("server_url", StubServers.BASE).putString("username", "demo")
                .putString("password", "demo123").putBoolean("is_m3u", false)
                .putString("language_model", new String(ctx.getAssets().open("languages.json").readAllBytes(), UTF_8)).commit();
        realm = AppHelper.getInstance(ctx).realm;
        MovieModel film = new Gson().fromJson("{'name':'Fast Road','stream_id':'1001','category_id':'10','container_extension':'mp4'}", MovieModel.class);
        // Deleting first leaves exactly one film, which findFirst() later reads back.
        realm.executeTransaction(r -> {
            r.delete(MovieModel.class);
            r.insert(List.of(film));
        });
    }

    private Intent start(Class<?> player) {
        return new Intent(ctx, player).putExtra("name", "Fast Road").putExtra("stream_id", "1001")
                .putExtra("description", "").putExtra("category_name", "Action");
    }

    @Test
    public void playsThePanelsFilmUrlFromTheStartAndSeeksByTenSeconds() {
        MoviePlayerActivity activity = Robolectric.buildActivity(MoviePlayerActivity.class, start(MoviePlayerActivity.class)).setup().get();
        // The URL joins the base, username, password, stream_id and container_extension.
        assertEquals(StubServers.BASE + "/movie/demo/demo123/1001.mp4", activity.player.getCurrentMediaItem().localConfiguration.uri.toString());
        // No resume point is kept: no question, from the start.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("fragment_resume"));
        // Each button moves by 10000 ms, so forward then rewind returns to 0.
        assertEquals(0, activity.player.getCurrentPosition());
        assertEquals(View.VISIBLE, activity.controlsLayout.getVisibility());
        activity.findViewById(R.id.btn_forward).performClick();
        assertEquals(10000, activity.player.getCurrentPosition());
        activity.findViewById(R.id.btn_rewind).performClick();
        assertEquals(0, activity.player.getCurrentPosition());
    }

    @Test
    public void aSavedPositionIsOfferedAndPlayedFromOnlyWhenChosen() {
        // A saved 300000 ms makes the player ask before it is created, so player is still null.
        realm.executeTransaction(r -> r.where(MovieModel.class).findFirst().setTime(300000L));
        MovieMobilePlayerActivity activity = Robolectric.buildActivity(MovieMobilePlayerActivity.class, start(MovieMobilePlayerActivity.class)).setup().get();
        assertNull(activity.player);
        ConfirmDialogFragment resume = (ConfirmDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_resume");
        // Accepting creates the player at the saved 300000 ms.
        resume.okButton.performClick();
        assertEquals(300000, activity.player.getCurrentPosition());

        activity = Robolectric.buildActivity(MovieMobilePlayerActivity.class, start(MovieMobilePlayerActivity.class)).setup().get();
        resume = (ConfirmDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_resume");
        // Declining plays from 0; the idle pass lets the player be created first.
        resume.cancelButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, activity.player.getCurrentPosition());
    }

    @Test
    public void aStreamThatFailsIsRetriedFourTimesThenTheErrorDialogCloses() throws Exception {
        // The stand-in's film file is a few bytes that no extractor reads.
        MovieMobilePlayerActivity activity = Robolectric.buildActivity(MovieMobilePlayerActivity.class, start(MovieMobilePlayerActivity.class)).setup().get();
        PlaybackErrorDialogFragment error = null;
        // Each pass moves the looper clock 50 ms so the retry delays run; it stops once the error
        // dialog exists or after 30 s of real time.
        for (long end = System.currentTimeMillis() + 30000; error == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            error = (PlaybackErrorDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_error");
        }
        // After four retries the player is released, which leaves the field null.
        assertEquals(4, activity.retryCount);
        assertNull(activity.player);
        // With nothing playing, the controls hide once their delay has run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.GONE, activity.controlsLayout.getVisibility());
        error.exitButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theEndOfTheFilmSaysSoAndCloses() {
        MovieMobilePlayerActivity activity = Robolectric.buildActivity(MovieMobilePlayerActivity.class, start(MovieMobilePlayerActivity.class)).setup().get();
        // Called directly so the end can be reached without playing the file.
        activity.playerListener().onPlaybackStateChanged(Player.STATE_ENDED);
        assertEquals("The movie has ended", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    // The stand-in's wav file is 150 s long, so the player learns the length. It is paused at once,
    // so that the position stays where the test puts it.
    private ActivityController<MoviePlayerActivity> playSilence() throws Exception {
        MovieModel film = new Gson().fromJson("{'name':'Fast Road','stream_id':'1001','category_id':'10','container_extension':'wav'}", MovieModel.class);
        realm.executeTransaction(r -> {
            r.delete(MovieModel.class);
            r.insert(List.of(film));
        });
        ActivityController<MoviePlayerActivity> screen = Robolectric.buildActivity(MoviePlayerActivity.class, start(MoviePlayerActivity.class)).setup();
        screen.get().findViewById(R.id.btn_play).performClick();
        // Polls for up to 20 s until the wav's duration is known, so seeks near the end are not
        // clamped to zero.
        for (long end = System.currentTimeMillis() + 20000; screen.get().player.getDuration() <= 0 && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
        }
        return screen;
    }

    @Test
    public void leavingKeepsTheResumePointAndAFilmSeenToItsLastSecondsGoesBackToTheStart() throws Exception {
        // Each case is leave position, expected saved time, expected pro: 130000 of about 150000
        // ms keeps 130000 and 86, while 145000, in the last seconds, resets to 0 and stores 100.
        long[][] cases = {{130000, 130000, 86}, {145000, 0, 100}};
        for (long[] leaveAt : cases) {
            ActivityController<MoviePlayerActivity> screen = playSilence();
            MoviePlayerActivity activity = screen.get();
            activity.player.seekTo(leaveAt[0]);
            // Fast-forward stops short of the end
            activity.findViewById(R.id.btn_forward).performClick();
            // Forward adds 10000 ms but stops at 149990: 130000 gives 140000, 145000 gives 149990.
            assertEquals(Math.min(leaveAt[0] + 10000, 149990), activity.player.getCurrentPosition());
            activity.player.seekTo(leaveAt[0]);
            // Back shows the exit dialog, created on the next looper pass, instead of closing at
            // once.
            activity.findViewById(R.id.btn_back).performClick();
            ShadowLooper.idleMainLooper();
            ((ConfirmDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_exit")).okButton.performClick();
            // The resume point and progress are written as the screen pauses and stops, so they
            // are read only after.
            screen.pause().stop();
            assertEquals(leaveAt[1], realm.where(MovieModel.class).findFirst().getTime());
            assertEquals(leaveAt[2], realm.where(MovieModel.class).findFirst().getPro());
        }
    }
}
