/*
 * Phone variant of the film player. It sets its own layout, lets MoviePlayerBase's setUp wire the
 * shared views and start the film, then adds a volume bar bound to the music stream and a
 * brightness bar for this window. Changes on these two bars are handled here, and any other bar
 * goes on to the base class, which seeks the film. The hooks the base calls return the phone's own
 * player listener, dialog callback and remembered audio and subtitle rows.
 */
package com.eldevan.online.pages.movie;

import android.media.AudioManager;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.SeekBar;

import androidx.media3.common.Player;

import com.eldevan.online.R;
import com.eldevan.online.models.TrackInfoObj;
import com.eldevan.online.pages.series.TrackSelectionCallback;

import java.util.ArrayList;

import app.movie.MovieMobilePlayerCallback;
import app.movie.MovieMobilePlayerListener;
import app.settings.ConfirmDialogListener;

/**
 * The phone film player: MoviePlayerBase with volume and brightness bars. A tap on the picture
 * shows the controls and a tap on their background hides them.
 */
public class MovieMobilePlayerActivity extends MoviePlayerBase {
    public int selectedSubtitleIndex = 0;
    public int selectedAudioIndex = 0;
    public AudioManager audioManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_mobile_player);
        // setUp must follow setContentView, because it looks up views in this layout and may start
        // playback at once.
        setUp();
        // Taps on both the picture and the view_click overlay go to the base onClick, which shows
        // the controls for the picture and hides them for the overlay.
        playerView.setOnClickListener(this);
        findViewById(R.id.view_click).setOnClickListener(this);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        SeekBar volumeBar = findViewById(R.id.volume_seekbar);
        // The bar's range is the device's number of music volume steps, so its progress is used
        // directly as the volume index.
        volumeBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        volumeBar.setOnSeekBarChangeListener(this);
        // Brightness of this window only, in percent; the system setting is left alone.
        SeekBar brightnessBar = findViewById(R.id.bright_seekbar);
        brightnessBar.setMax(100);
        // The listener is attached only after this, so starting at the middle value does not
        // change the window's brightness yet.
        brightnessBar.setProgress(50);
        brightnessBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (bar.getId() == R.id.volume_seekbar) {
            // Flags 0 change the volume without showing the system volume panel.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
        } else if (bar.getId() == R.id.bright_seekbar) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            // Progress 0 is raised to 1 so the window never goes fully dark: 0 gives 0.01 and 50
            // gives 0.5.
            attributes.screenBrightness = Math.max(progress, 1) / 100f;
            getWindow().setAttributes(attributes);
        } else {
            // The return skips the rescheduling below; the base class keeps the controls up only
            // for moves made by the user.
            super.onProgressChanged(bar, progress, fromUser);
            return;
        }
        // Moving either of these bars keeps the controls up for another 10 s.
        scheduleHideControls();
    }

    @Override
    public Player.Listener playerListener() {
        return new MovieMobilePlayerListener(this);
    }

    @Override
    public ConfirmDialogListener dialogListener(int mode) {
        return new MovieMobilePlayerCallback(this, mode);
    }

    @Override
    public int trackIndex(boolean isText) {
        // Both rows start at 0, the Default row, until a track callback stores a new choice.
        return isText ? selectedSubtitleIndex : selectedAudioIndex;
    }

    @Override
    public TrackSelectionCallback trackCallback(boolean isText, ArrayList<TrackInfoObj> tracks) {
        return new TrackSelectionCallback(this, isText, tracks, 3);
    }
}
