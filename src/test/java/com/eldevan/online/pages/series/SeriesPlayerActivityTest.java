/*
 * Robolectric tests of the TV player (SeriesPlayerActivity) and the phone player
 * (SeriesMobilePlayerActivity) for a series episode. episode stores what the details page leaves
 * behind: stub server credentials, two season-1 episodes (ids 6001 and 6002), and optionally a
 * resume point for the second one. It then returns the player intent. playing reports the prepared
 * stream as URL@position. The tests drive buttons, dialogs and the player listener, then compare
 * that string or the stored resume list.
 */
package com.eldevan.online.pages.series;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevan.online.R;
import com.eldevan.online.ShadowNativeGuard;
import com.eldevan.online.ShadowRetrofitPlatform;
import com.eldevan.online.StubServers;
import com.eldevan.online.base.RemoteUrlConfig;
import com.eldevan.online.base.helper.AppHelper;
import com.eldevan.online.models.ResumeModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.settings.PlaybackErrorDialogFragment;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNativeGuard.class, ShadowRetrofitPlatform.class}, instrumentedPackages = "retrofit2")
public class SeriesPlayerActivityTest {
    // Stream URLs are server/series/user/password/id.extension; ending at "600" lets the tests
    // append "1.mp4" for episode 6001 or "2.mp4" for 6002.
    static final String EPISODE = StubServers.BASE + "/series/demo/demo123/600";

    // The details page's extras and saved season, with a resume point on episode 2 when asked
    static Intent episode(Class<?> player, int position, boolean saved) throws Exception {
        // The resume entry is keyed by series name, season name and episode title joined without
        // spaces ("Harbour TownSeason 1S01E02"), and holds 600000 ms. commit stores it before the
        // player reads it.
        StubServers.start();
        Context ctx = RuntimeEnvironment.getApplication();
        new AppHelper(ctx, 0).prefs.edit().putString("server_url", StubServers.BASE).putString("username", "demo")
                .putString("password", "demo123").putBoolean("is_m3u", false).putString("episode_models",
                        "[{'id':'6001','title':'S01E01','episode_num':'1','season':'1','container_extension':'mp4'},"
                                + "{'id':'6002','title':'S01E02','episode_num':'2','season':'1','container_extension':'mp4'}]")
                .putString("resume_list", saved ? "[{'name':'Harbour TownSeason 1S01E02','last_position':600000,'pro':20}]" : "[]")
                .commit();
        // "position" is the index of the episode to play in the stored list, 0 for 6001 and 1 for
        // 6002.
        return new Intent(ctx, player).putExtra("stream_id", "5001").putExtra("season_pos", 0).putExtra("position", position)
                .putExtra("series_name", "Harbour Town").putExtra("season_name", "Season 1").putExtra("tmdb_id", "1399");
    }

    // What the player was prepared with: URL@position
    static String playing(ExoPlayer player) {
        // The URI comes from the media item's local configuration, and the position is in
        // milliseconds.
        return player.getCurrentMediaItem().localConfiguration.uri + "@" + player.getCurrentPosition();
    }

    @Test
    public void theTvPlayerPlaysFromTheStartOrAsksToResumeASavedPoint() throws Exception {
        // Episode 1 has no saved point, so it starts at 0 and no resume dialog exists.
        SeriesPlayerActivity tv = Robolectric.buildActivity(SeriesPlayerActivity.class, episode(SeriesPlayerActivity.class, 0, true)).setup().get();
        assertEquals(EPISODE + "1.mp4@0", playing(tv.player));
        assertEquals(null, tv.resumeDialog);

        // The episode row switches to episode 2, whose saved point is offered first
        ShadowLooper.idleMainLooper();
        // Switching releases the player until the resume question is answered; OK then prepares
        // episode 2 at its saved 600000 ms.
        tv.recycler_episodes.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(null, tv.player);
        ShadowLooper.idleMainLooper();
        tv.resumeDialog.okButton.performClick();
        assertEquals(EPISODE + "2.mp4@600000", playing(tv.player));

        // Rewind steps back 10 seconds: 600000 to 590000.
        tv.findViewById(R.id.btn_rewind).performClick();
        assertEquals(590000, tv.player.getCurrentPosition());
        // The controls hide after ten idle seconds (the player released first, so that the
        // undecodable stand-in file's retries do not show them again)
        tv.player.release();
        ShadowLooper.idleMainLooper();
        // Eleven one-second steps pass the ten-second idle delay after the controls are shown.
        tv.showControls();
        for (int second = 0; second < 11; second++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertEquals(View.GONE, tv.controlsLayout.getVisibility());
    }

    @Test
    public void thePhonePlayerStartsOverWhenTheSavedPointIsRefusedAndItsSheetSwitchesEpisodes() throws Exception {
        // Starting on index 1 (episode 2) offers its saved point at once; cancel starts it from 0.
        SeriesMobilePlayerActivity phone = Robolectric.buildActivity(SeriesMobilePlayerActivity.class,
                episode(SeriesMobilePlayerActivity.class, 1, true)).setup().get();
        phone.resumeDialog.cancelButton.performClick();
        assertEquals(EPISODE + "2.mp4@0", playing(phone.player));

        // The down button opens the episode sheet, and row 0 switches to episode 1 from the start.
        phone.findViewById(R.id.btn_down).performClick();
        ShadowLooper.idleMainLooper();
        phone.episodeDialog.episodeList.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(EPISODE + "1.mp4@0", playing(phone.player));

        // Back asks before leaving, and OK finishes the activity.
        phone.findViewById(R.id.btn_back).performClick();
        ShadowLooper.idleMainLooper();
        phone.exitDialog.okButton.performClick();
        assertTrue(phone.isFinishing());
    }

    @Test
    public void leavingKeepsTheEpisodesResumePointAndForwardStopsShortOfItsEnd() throws Exception {
        Intent intent = episode(SeriesPlayerActivity.class, 0, false);
        // The stand-in's wav file is 150 s long, so the player learns the length
        AppHelper helper = new AppHelper(RuntimeEnvironment.getApplication(), 0);
        // Swapping mp4 for wav points both episodes at the stub's 150-second file, so the player
        // learns a duration.
        helper.prefs.edit().putString("episode_models", helper.prefs.getString("episode_models", "").replace("mp4", "wav")).commit();
        ActivityController<SeriesPlayerActivity> screen = Robolectric.buildActivity(SeriesPlayerActivity.class, intent).setup();
        SeriesPlayerActivity tv = screen.get();
        // Paused at once, so that the position stays where the test puts it
        tv.btn_play.performClick();
        // Polls for at most 20 seconds until the duration is known, because the forward limit
        // below depends on it.
        for (long end = System.currentTimeMillis() + 20000; tv.player.getDuration() <= 0 && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
        }
        // A forward step from 145000 would pass the 150000 ms end, so the player is placed 10 ms
        // short of it, at 149990.
        tv.player.seekTo(145000);
        tv.btn_forward.performClick();
        assertEquals(149990, tv.player.getCurrentPosition());
        tv.player.seekTo(130000);
        tv.btn_back.performClick();
        ShadowLooper.idleMainLooper();
        tv.exitDialog.okButton.performClick();
        // The lifecycle is run through stop before the saved list is read.
        screen.pause().stop();
        ResumeModel kept = helper.getResumeList().get(0);
        assertEquals("Harbour TownSeason 1S01E01", kept.getName());
        assertEquals(130000, kept.getLast_position());
        // The percentage is the position over the length, truncated: 130000 / 150000 = 86.7, kept
        // as 86.
        assertEquals(86, kept.getPro());
    }

    @Test
    public void thePhonePlayerGoesOnWhereItStoodAfterAnotherAppAndItsTrackButtonsNeedNoPlayer() throws Exception {
        Intent intent = episode(SeriesMobilePlayerActivity.class, 0, false);
        AppHelper helper = new AppHelper(RuntimeEnvironment.getApplication(), 0);
        helper.prefs.edit().putString("episode_models", helper.prefs.getString("episode_models", "").replace("mp4", "wav")).commit();
        ActivityController<SeriesMobilePlayerActivity> screen = Robolectric.buildActivity(SeriesMobilePlayerActivity.class, intent).setup();
        SeriesMobilePlayerActivity phone = screen.get();
        // Pressing play pauses playback, so the seek to 60000 stays put.
        phone.playButton.performClick();
        phone.player.seekTo(60000);
        screen.pause().stop();
        // After stop, the audio button still answers, with the no-audio toast.
        phone.audioButton.performClick();
        assertEquals(phone.strings.getNo_audio(), ShadowToast.getTextOfLatestToast());
        // On return, the same episode is prepared again at the 60000 ms where it stood.
        screen.restart().start().resume();
        assertEquals(StubServers.BASE + "/series/demo/demo123/6001.wav@60000", playing(phone.player));
    }

    @Test
    public void theEndOfAnEpisodePlaysTheNextAndTheLastOneClosesThePlayer() throws Exception {
        // An ended first episode prepares the second from 0; an ended second, the last one,
        // finishes the activity.
        SeriesPlayerActivity tv = Robolectric.buildActivity(SeriesPlayerActivity.class, episode(SeriesPlayerActivity.class, 0, false)).setup().get();
        new SeriesPlayerListener(tv).onPlaybackStateChanged(Player.STATE_ENDED);
        assertEquals(EPISODE + "2.mp4@0", playing(tv.player));
        new SeriesPlayerListener(tv).onPlaybackStateChanged(Player.STATE_ENDED);
        assertTrue(tv.isFinishing());
    }

    @Test
    public void aFailingStreamIsRestartedFourTimesThenTheErrorDialogOffersTheNextEpisode() throws Exception {
        // The stand-in's episode files are no video: each start fails
        SeriesPlayerActivity tv = Robolectric.buildActivity(SeriesPlayerActivity.class, episode(SeriesPlayerActivity.class, 0, false)).setup().get();
        // The looper is advanced 50 ms at a time, for at most 20 seconds, until the error dialog
        // is added.
        PlaybackErrorDialogFragment error = null;
        for (long end = System.currentTimeMillis() + 20000; error == null && System.currentTimeMillis() < end; Thread.sleep(10)) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            error = (PlaybackErrorDialogFragment) tv.getSupportFragmentManager().findFragmentByTag("fragment_error");
        }
        // After four restarts the player is released, and the dialog's play-next button prepares
        // episode 2 from 0.
        assertEquals(4, tv.retryCount);
        assertEquals(null, tv.player);
        error.playNextButton.performClick();
        assertEquals(EPISODE + "2.mp4@0", playing(tv.player));
    }

    @Test
    public void subtitlesOfTheServiceAreShownInTimeWithThePlayer() throws Exception {
        Intent episode = episode(SeriesPlayerActivity.class, 0, false);
        // The saved service addresses, applied as the splash does at start
        RemoteUrlConfig.applySaved(RuntimeEnvironment.getApplication());
        SeriesPlayerActivity tv = Robolectric.buildActivity(SeriesPlayerActivity.class, episode).setup().get();
        // Holds the stand-in's undecodable file still, so no retry replaces the player meanwhile
        tv.player.stop();
        // The subtitle button opens a language dialog, which is added asynchronously, so it is
        // polled for at most 10 seconds.
        tv.findViewById(R.id.btn_opensub).performClick();
        DialogFragment[] languages = new DialogFragment[1];
        for (long end = System.currentTimeMillis() + 10000; languages[0] == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            languages[0] = (DialogFragment) tv.getSupportFragmentManager().findFragmentByTag("fragment_subtitle");
        }
        RecyclerView rows = languages[0].requireView().findViewById(R.id.recyclerGroups);
        // The dialog lists two rows, and the second one is picked.
        assertEquals(2, rows.getAdapter().getItemCount());
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Waits until the subtitle view holds the fetched cues.
        for (long end = System.currentTimeMillis() + 10000; tv.subtitleView.cues == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, tv.subtitleView.getVisibility());
        // At 1500 ms, run shows the cue for that time.
        tv.player.seekTo(1500);
        tv.subtitleView.run();
        assertEquals("Welcome to the harbour.\n", tv.subtitleView.getText().toString());
    }
}
