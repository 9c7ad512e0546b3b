package com.eldevan.online.pages.movie;

import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.ui.CaptionStyleCompat;

import com.eldevan.online.R;
import com.eldevan.online.base.PlayerActivity;
import com.eldevan.online.base.helper.ApiHelper;
import com.eldevan.online.base.helper.AppHelper;
import com.eldevan.online.models.MovieModel;
import com.eldevan.online.models.TrackInfoObj;
import com.eldevan.online.models.WordModels;
import com.eldevan.online.pages.series.TrackSelectionCallback;
import com.eldevan.online.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import app.movie.MoviePlayerOptionsCallback;
import app.movie.MoviePlayerStatsListener;
import app.settings.ResolutionFragment;
import app.settings.ConfirmDialogFragment;
import app.settings.MovieInfoDialogFragment;
import app.settings.ConfirmDialogListener;
import app.settings.SubtitleTrackFragment;
import progress.ProgressUpdateTask;
import utils.PlayerFactory;

/**
 * What the TV and the phone film players share. The intent names the film (extras name,
 * stream_id, description, category_name); its stream URL and resume point come from the stored
 * film. Played past two minutes, the film is listed among the recently watched, with its resume
 * point unless it ran to within 10 s of its end. The controls hide 10 s after the last use.
 */
public abstract class MoviePlayerBase extends PlayerActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    public AppHelper appHelper;
    public WordModels language = new WordModels();
    public String name, streamId, description, icon, tmdbId, movieUrl;
    public long resumePosition;
    // Restarts after consecutive playback errors; the player listener resets it once playing
    public int retryCount;
    public int aspectRatioPosition = 1;
    // Posts both the hiding of the controls and the progress updates
    public final Handler hideHandler = new Handler(Looper.getMainLooper());
    public final Runnable hideControlsRunnable = this::hideControls;
    public final ProgressUpdateTask progressTask = new ProgressUpdateTask(16, this);
    public ConfirmDialogFragment exitDialog, resumeDialog;
    public MovieInfoDialogFragment infoDialog;
    public ImageButton playButton;
    // Takes the focus when the controls show
    public View controlsFocusView;
    public SeekBar seekBar;
    public TextView startTime, endTime, bitrateText, resolutionText, decoderText, drmSchemeText;
    // The stream's figures, kept by MoviePlayerStatsListener for the info dialog
    public String bitrate = "", resolution = "", decoderName = "", drmScheme = "";

    /** Reports the player's states and errors (MoviePlayerListener, MovieMobilePlayerListener). */
    public abstract Player.Listener playerListener();

    /** Listener of the exit (mode 0), error (1) and resume (2) dialogs. */
    public abstract ConfirmDialogListener dialogListener(int mode);

    /** The row last chosen in the audio or subtitle dialog. */
    public abstract int trackIndex(boolean isText);

    /** Applies the row chosen in the audio or subtitle dialog and remembers it. */
    public abstract TrackSelectionCallback trackCallback(boolean isText, ArrayList<TrackInfoObj> tracks);

    /**
     * After setContentView: finds the views both layouts share, looks the film up and starts it,
     * first asking whether to resume when a resume point is kept.
     */
    public final void setUp() {
        AppUtils.hideSystemUi(this);
        appHelper = new AppHelper(this, 0);
        language = ApiHelper.getWordModels(this);
        aspectRatioLayout = findViewById(R.id.video_surface_frame);
        playerView = findViewById(R.id.player_view);
        controlsLayout = findViewById(R.id.ly_control);
        playButton = findViewById(R.id.btn_play);
        controlsFocusView = playButton;
        seekBar = findViewById(R.id.seekBar);
        startTime = findViewById(R.id.txt_start_time);
        endTime = findViewById(R.id.txt_end_time);
        bitrateText = findViewById(R.id.txt_bitrate);
        resolutionText = findViewById(R.id.txt_resolution);
        decoderText = findViewById(R.id.txt_decoder);
        drmSchemeText = findViewById(R.id.txt_drm);
        for (int id : new int[]{R.id.btn_back, R.id.btn_rewind, R.id.btn_play, R.id.btn_forward, R.id.btn_audio,
                R.id.btn_sub, R.id.btn_resolution, R.id.btn_info, R.id.btn_pip}) {
            findViewById(id).setOnClickListener(this);
        }
        // The seek bar works in percent of the length.
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(this);
        playerView.getSubtitleView().setApplyEmbeddedStyles(false);
        playerView.getSubtitleView().setStyle(new CaptionStyleCompat(Color.parseColor(appHelper.getSubtitleColor()),
                Color.parseColor(appHelper.getSubtitleBackground()), Color.TRANSPARENT, CaptionStyleCompat.EDGE_TYPE_NONE, Color.TRANSPARENT, null));

        name = getIntent().getStringExtra("name");
        streamId = getIntent().getStringExtra("stream_id");
        description = getIntent().getStringExtra("description");
        ((TextView) findViewById(R.id.txt_name)).setText(name);
        ((TextView) findViewById(R.id.txt_group)).setText(getIntent().getStringExtra("category_name"));
        MovieModel movie = AppHelper.getInstance(this).realm.where(MovieModel.class).equalTo("stream_id", streamId).findFirst();
        if (movie == null) {
            Toast.makeText(this, language.getNo_information(), Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        icon = movie.getStreamIcon();
        tmdbId = movie.getTmdb_id();
        resumePosition = movie.getTime();
        movieUrl = appHelper.isPlaylistMode() ? movie.getUrl()
                : ApiHelper.buildStreamUrl(appHelper.getServerUrl(), appHelper.getUsername(), appHelper.getPassword(), streamId, movie.getExtension());
        if (resumePosition > 0) {
            controlsLayout.setVisibility(View.GONE);
            resumeDialog = ConfirmDialogFragment.newInstance(language.getResume(), language.getResume_plyaback_from_ast_position(), language.getStr_yes(), language.getNo());
            resumeDialog.listener = dialogListener(2);
            resumeDialog.show(getSupportFragmentManager(), "fragment_resume");
        } else {
            startPlayback(0);
        }
    }

    public final void startPlayback(long position) {
        preparePlayer(position, movieUrl);
        showControls();
    }

    /**
     * Builds a new player for url, releasing an earlier one without keeping its position, and
     * plays from position (ms; 0 from the start).
     */
    public void preparePlayer(long position, String url) {
        if (player != null) {
            player.release();
        }
        boolean allowProtocol = appHelper.isAllowProtocol();
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory()
                .setTsExtractorFlags(PlayerFactory.getExtractorFlags(this, allowProtocol));
        player = new ExoPlayer.Builder(this)
                .setMediaSourceFactory(new DefaultMediaSourceFactory(PlayerFactory.createDataSourceFactory(this, allowProtocol), extractorsFactory))
                .setRenderersFactory(PlayerFactory.createRenderersFactory(this, true))
                .build();
        // Subtitles stay off unless the setting turns them on.
        player.setTrackSelectionParameters(player.getTrackSelectionParameters().buildUpon()
                .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, !appHelper.isSubtitleEnabled()).build());
        player.addListener(playerListener());
        player.addAnalyticsListener(new MoviePlayerStatsListener(this));
        player.setAudioAttributes(AudioAttributes.DEFAULT, true);
        playerView.setPlayer(player);
        player.setMediaItem(MediaItem.fromUri(url));
        player.prepare();
        if (position > 0) {
            player.seekTo(position);
        }
        player.setPlayWhenReady(true);
        playButton.setImageResource(R.drawable.ic_pause);
        hideHandler.removeCallbacks(progressTask);
        hideHandler.postDelayed(progressTask, 100L);
    }

    /**
     * Keeps the resume point (see the class comment), then drops the player. Nothing happens
     * without a player.
     */
    public final void releasePlayer() {
        if (player == null) {
            return;
        }
        long position = player.getCurrentPosition();
        long duration = player.getDuration();
        if (duration > 0 && position > 120000L) {
            boolean seen = position + 10000L >= duration;
            int percent = seen ? 100 : (int) (position * 100L / duration);
            appHelper.updateMovieResume(streamId, tmdbId, true, seen ? 0L : position, percent, new MoviePlayerOptionsCallback(this, 2));
        }
        // Where a restarted activity goes on
        resumePosition = position;
        hideHandler.removeCallbacks(progressTask);
        player.release();
        player = null;
    }

    public final void showControls() {
        controlsLayout.setVisibility(View.VISIBLE);
        controlsFocusView.requestFocus();
        scheduleHideControls();
    }

    public final void hideControls() {
        controlsLayout.setVisibility(View.GONE);
    }

    // Hides the controls 10 s from now, replacing an earlier schedule
    public final void scheduleHideControls() {
        hideHandler.removeCallbacks(hideControlsRunnable);
        hideHandler.postDelayed(hideControlsRunnable, 10000L);
    }

    // Moves by ms within the stream, stopping 10 ms before its end
    public final void seekBy(long ms) {
        if (player != null) {
            long target = Math.max(0L, player.getCurrentPosition() + ms);
            long duration = player.getDuration();
            player.seekTo(duration > 0 && target > duration ? duration - 10L : target);
        }
    }

    public final void togglePlay() {
        if (player != null) {
            player.setPlayWhenReady(!player.getPlayWhenReady());
            playButton.setImageResource(player.getPlayWhenReady() ? R.drawable.ic_pause : R.drawable.ic_play);
        }
    }

    public final void confirmExit() {
        exitDialog = ConfirmDialogFragment.newInstance(language.getStop_playback(), language.getPlayback_description(), language.getStr_yes(), language.getNo());
        exitDialog.listener = dialogListener(0);
        exitDialog.show(getSupportFragmentManager(), "fragment_exit");
    }

    /**
     * Row 0 is "Default" (subtitles off, or the player's own audio choice); each other row holds
     * the index of its group in the current tracks and of the track in that group.
     */
    public final ArrayList<TrackInfoObj> buildTrackList(int trackType) {
        ArrayList<TrackInfoObj> tracks = new ArrayList<>();
        tracks.add(new TrackInfoObj("default", trackType == C.TRACK_TYPE_AUDIO ? language.getStringDefaultAlt() : language.getStringDefault(), "Default", -1, -1));
        List<Tracks.Group> groups = player.getCurrentTracks().getGroups();
        for (int g = 0; g < groups.size(); g++) {
            Tracks.Group group = groups.get(g);
            for (int t = 0; group.getType() == trackType && t < group.length; t++) {
                Format format = group.getTrackFormat(t);
                tracks.add(new TrackInfoObj(format.language, AppUtils.getLanguageName(format.language, trackType == C.TRACK_TYPE_TEXT), format.label, g, t));
            }
        }
        return tracks;
    }

    /**
     * A null track is the "Default" row.
     */
    public final void selectTrack(TrackInfoObj track, int trackType) {
        if (player == null) {
            return;
        }
        TrackSelectionParameters.Builder builder = player.getTrackSelectionParameters().buildUpon();
        if (track == null && trackType == C.TRACK_TYPE_TEXT) {
            builder.setTrackTypeDisabled(trackType, true);
        } else if (track == null) {
            builder.clearOverridesOfType(trackType);
        } else {
            Tracks.Group group = player.getCurrentTracks().getGroups().get(track.getTrackIndex());
            builder.setTrackTypeDisabled(trackType, false)
                    .setOverrideForType(new TrackSelectionOverride(group.getMediaTrackGroup(), track.getFormatIndex()));
        }
        player.setTrackSelectionParameters(builder.build());
    }

    public final void showTrackDialog(boolean isText) {
        ArrayList<TrackInfoObj> tracks = buildTrackList(isText ? C.TRACK_TYPE_TEXT : C.TRACK_TYPE_AUDIO);
        // Only the "Default" row: the stream has no track of this kind
        if (tracks.size() < 2) {
            Toast.makeText(this, isText ? language.getNo_subtitle() : language.getNo_audio(), Toast.LENGTH_LONG).show();
            return;
        }
        SubtitleTrackFragment.newInstance(this, AppUtils.getTrackNames(tracks), trackIndex(isText), isText, trackCallback(isText, tracks))
                .show(getSupportFragmentManager(), "fragment_subtitle");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.view_click) {
            hideControls();
            return;
        }
        // A tap on the picture shows the controls; any button keeps them up.
        controlsLayout.setVisibility(View.VISIBLE);
        scheduleHideControls();
        if (id == R.id.btn_back) {
            confirmExit();
        } else if (id == R.id.btn_rewind) {
            seekBy(-10000L);
        } else if (id == R.id.btn_forward) {
            seekBy(10000L);
        } else if (id == R.id.btn_play) {
            togglePlay();
        } else if (player == null) {
            return;
        } else if (id == R.id.btn_audio || id == R.id.btn_sub) {
            showTrackDialog(id == R.id.btn_sub);
        } else if (id == R.id.btn_resolution) {
            ResolutionFragment aspectDialog = new ResolutionFragment();
            aspectDialog.context = this;
            aspectDialog.options = AppUtils.getAspectRatioOptions(language.getFill(), language.getStringDefaultAlt());
            aspectDialog.selectedIndex = aspectRatioPosition;
            aspectDialog.listener = new MoviePlayerOptionsCallback(this, 0);
            aspectDialog.show(getSupportFragmentManager(), "fragment_resolution");
        } else if (id == R.id.btn_info) {
            infoDialog = MovieInfoDialogFragment.newInstance(name, description, icon, resolution, bitrate, decoderName, drmScheme);
            infoDialog.show(getSupportFragmentManager(), "fragment_info");
        } else if (id == R.id.btn_pip && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Pressed again while in picture-in-picture, it closes the player.
            if (isInPictureInPictureMode()) {
                finish();
            } else {
                enterPictureInPicture();
            }
        }
    }

    /**
     * Back hides the controls, or asks whether to stop. With the controls hidden the arrows seek
     * by 10 s (left, right) or show them (up, down, centre); any key keeps shown controls up.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN || controlsLayout == null) {
            return super.dispatchKeyEvent(event);
        }
        boolean shown = controlsLayout.getVisibility() == View.VISIBLE;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                if (shown) {
                    hideControls();
                } else {
                    confirmExit();
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                togglePlay();
                return true;
            case KeyEvent.KEYCODE_MEDIA_REWIND:
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (shown) break;
                seekBy(-10000L);
                return true;
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (shown) break;
                seekBy(10000L);
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (shown) break;
                showControls();
                return true;
            default:
                break;
        }
        if (shown) {
            scheduleHideControls();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (fromUser && player != null) {
            player.seekTo(AppUtils.progressToPosition(progress, player.getDuration()));
            scheduleHideControls();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStop() {
        super.onStop();
        releasePlayer();
    }

    // Back from another app: goes on where the player stopped
    @Override
    public void onRestart() {
        super.onRestart();
        if (player == null && movieUrl != null) {
            startPlayback(resumePosition);
        }
    }
}
