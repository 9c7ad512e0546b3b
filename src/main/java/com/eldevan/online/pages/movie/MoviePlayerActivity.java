/*
 * TV variant of the film player. It sets its layout and keeps a loading spinner and text, then
 * lets MoviePlayerBase's setUp find the shared views and start the film. Every new player shows
 * the loading views before the base builds it, and the hooks return the TV listener, the dialog
 * callback and the remembered track rows.
 */
package com.eldevan.online.pages.movie;

import android.os.Bundle;
import android.view.View;

import androidx.media3.common.Player;

import com.eldevan.online.R;
import com.eldevan.online.models.TrackInfoObj;
import com.eldevan.online.pages.series.TrackSelectionCallback;

import java.util.ArrayList;

import app.movie.MoviePlayerCallback;
import app.movie.MoviePlayerListener;
import app.settings.ConfirmDialogListener;

/**
 * The TV film player: MoviePlayerBase with a loading indicator shown until the stream plays.
 */
public class MoviePlayerActivity extends MoviePlayerBase {
    public View progressView;
    public View progressText;
    public int subtitleIndex = 0;
    public int audioIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_player);
        // These views are looked up before setUp, because setUp may call preparePlayer straight
        // away, and that method makes them visible.
        progressView = findViewById(R.id.progress_bar);
        progressText = findViewById(R.id.txt_progress);
        setUp();
    }

    @Override
    public void preparePlayer(long position, String url) {
        // They are shown on every prepare, including the restart from onRestart when the user
        // comes back to the app.
        progressView.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);
        super.preparePlayer(position, url);
    }

    @Override
    public Player.Listener playerListener() {
        return new MoviePlayerListener(this);
    }

    @Override
    public ConfirmDialogListener dialogListener(int mode) {
        return new MoviePlayerCallback(this, mode);
    }

    @Override
    public int trackIndex(boolean isText) {
        // Both indexes start at 0, the Default row.
        return isText ? subtitleIndex : audioIndex;
    }

    @Override
    public TrackSelectionCallback trackCallback(boolean isText, ArrayList<TrackInfoObj> tracks) {
        return new TrackSelectionCallback(this, isText, tracks, 4);
    }
}
