/*
 * Decodes the programme list passed in the intent, picks one entry and turns its start and stop
 * timestamps into a timeshift URL built from the stored server address and login. It then plays
 * that URL full screen with ExoPlayer in a PlayerView. The player is built in onCreate and
 * released in onDestroy, so those two calls bracket its whole life.
 */
package com.eldevan.online.pages.catchup;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import com.eldevan.online.base.helper.AppHelper;
import com.eldevan.online.models.CatchUpEpg;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Plays one archived programme: "epg_model" holds the day's programmes as JSON, "position" the one
 * to play and "stream_id" its channel. The panel's timeshift URL takes the length in minutes and
 * the start as yyyy-MM-dd:HH-mm.
 */
public class CatchUpPlayerActivity extends AppCompatActivity {
    public ExoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlayerView playerView = new PlayerView(this);
        setContentView(playerView);
        CatchUpEpg[] events = new Gson().fromJson(getIntent().getStringExtra("epg_model"), CatchUpEpg[].class);
        // When the position extra is absent, it defaults to 0, the first programme of the list.
        CatchUpEpg event = events[getIntent().getIntExtra("position", 0)];
        AppHelper helper = new AppHelper(this, 0);
        // The timestamps are in seconds, hence the factor 1000 for Date; the start is formatted in
        // the device's default time zone.
        String start = new SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US).format(new Date(event.getStart_timestamp() * 1000L));
        // Integer division drops any leftover seconds: a programme from 3600 to 5430 lasts 1830 s,
        // which gives 30 minutes.
        long minutes = (event.getStop_timestamp() - event.getStart_timestamp()) / 60;
        String url = helper.getServerUrl() + "/timeshift/" + helper.getUsername() + "/" + helper.getPassword() + "/"
                + minutes + "/" + start + "/" + getIntent().getStringExtra("stream_id") + ".ts";
        player = new ExoPlayer.Builder(this).build();
        playerView.setPlayer(player);
        player.setMediaItem(MediaItem.fromUri(url));
        player.prepare();
        player.play();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.release();
    }
}
