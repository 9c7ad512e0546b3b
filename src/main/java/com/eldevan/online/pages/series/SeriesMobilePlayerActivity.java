/*
 * Plays the episodes of one series season in full screen with a media3 ExoPlayer and touch
 * controls. onCreate wires the views, reads the series, season and episode from the intent, loads
 * the episode list (from Realm in playlist mode, otherwise from AppHelper) and calls playEpisode.
 * playEpisode picks the stream URL and resume key, then either asks through a dialog whether to
 * resume or calls startPlayback, which builds a fresh player and starts the progress task on the
 * shared handler. Buttons and seek bars go through onClick and onProgressChanged to seek, pick
 * tracks, fetch online subtitles or open dialogs. onStop saves a resume entry through
 * releasePlayer, and onRestart rebuilds the player at the saved position.
 */
package com.eldevan.online.pages.series;

import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.RenderersFactory;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.CaptionStyleCompat;

import com.eldevan.online.R;
import com.eldevan.online.base.ParentalControl;
import com.eldevan.online.base.PlayerActivity;
import com.eldevan.online.base.helper.ApiHelper;
import com.eldevan.online.base.helper.AppHelper;
import com.eldevan.online.models.EpisodeModel;
import com.eldevan.online.models.ResumeModel;
import com.eldevan.online.models.SubtitleLinkModel;
import com.eldevan.online.models.SubtitleModel;
import com.eldevan.online.models.TrackInfoObj;
import com.eldevan.online.models.WordModels;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import controls.HideControlsTask;
import progress.ProgressUpdateTask;

import app.misc.DispatchWrapper;
import app.misc.SubtitleLinkCallback;
import app.misc.SubtitleLoadCallback;

import app.settings.EpisodeFragment;
import app.settings.ConfirmDialogFragment;
import app.settings.MovieInfoDialogFragment;
import app.settings.SubtitleSettingsFragment;
import app.settings.SubtitleTrackFragment;

import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import androidx.media3.common.util.Util;

import org.json.JSONObject;

import com.eldevan.online.util.AppUtils;
import utils.PlayerFactory;

public class SeriesMobilePlayerActivity extends PlayerActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, SubtitleLoadCallback, SubtitleLinkCallback {

    public ImageButton backButton, rewindButton, playButton, forwardButton, subtitleButton, infoButton, audioButton, resolutionButton;
    public ImageButton downButton;

    public TextView startTime, endTimeText, titleText;
    public SeekBar seekBar;
    public View clickOverlay;
    public SeekBar volumeSeekBar, brightnessSeekBar;
    public AudioManager audioManager;

    /**
     * Replaced in onCreate by ApiHelper's word models, which supply every user-facing text: dialog
     * titles, button labels and toasts.
     */
    public WordModels strings = new WordModels();
    /**
     * Raw list of EpisodeModel; each use casts its element, and currentEpisode indexes into it.
     */
    public List episodeModels;

    /**
     * Set by playEpisode and reused by onRestart to rebuild the player for the same episode.
     */
    public String streamUrl;
    public String episodeName, seriesName, seasonName;
    /**
     * Index of the playing episode in episodeModels, first taken from the intent extra "position".
     */
    public int currentEpisode;
    public int seasonPos;
    /**
     * Series, season and episode names concatenated; names the saved resume entry of the current
     * episode.
     */
    public String keyResume;
    /**
     * Always removed from the handler before scheduleHideControls creates a new one, so at most
     * the newest instance is queued.
     */
    public HideControlsTask hideControlsTask;
    public MovieInfoDialogFragment infoDialog;
    public EpisodeFragment episodeDialog;
    /**
     * Reset to 10 every time scheduleHideControls restarts the hide task.
     */
    public int controlHideTime;
    public ConfirmDialogFragment exitDialog;
    public ConfirmDialogFragment resumeDialog;
    public String tmdbId = "";

    public AppHelper helper;

    /**
     * Saved position in ms found by playEpisode; 0 means none was saved. startPlayback's parameter
     * of the same name shadows this field.
     */
    public long resumePosition = 0L;
    // Where the player stood when the activity stopped; -1 when none was playing
    public long stopPosition = -1;
    /**
     * Stays 0 between presses: each skip adds 10 to it and then resets it, so a skip is always 10
     * seconds.
     */
    public int seekSeconds = 0;
    /**
     * Keeps the brightness bar from opening the write-settings screen more than once per activity.
     */
    public boolean writeSettingsRequested = false;
    // Restarts after consecutive playback errors; SeriesMobilePlayerListener resets it once playing
    public int retryCount = 0;
    /**
     * The no-argument Handler binds to the looper of the thread building the activity, the main
     * thread, so posted tasks may touch views.
     */
    public final Handler handler = new Handler();
    public int initialVolume;

    /**
     * Row preselected in the subtitle track dialog; selectedAudioIndex does the same for the audio
     * dialog.
     */
    public int selectedSubtitleIndex = 0;
    public int selectedAudioIndex = 0;
    /**
     * Shown in the info dialog; these defaults stay until other code sets the fields.
     */
    public String resolution = "1920x1080";
    public String decoderName = "", drmScheme = "", bitrate = "";
    /**
     * Copied into each ResumeModel that releasePlayer stores.
     */
    public String streamId = "";
    /**
     * Posted 100 ms after playback starts and after each skip; every post first removes any
     * pending one.
     */
    public final ProgressUpdateTask progressTask = new ProgressUpdateTask(17, this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_mobile_player);
        AppUtils.hideSystemUi(this);
        helper = new AppHelper(this, 0);
        strings = ApiHelper.getWordModels(this);

        aspectRatioLayout = findViewById(R.id.video_surface_frame);
        playerView = findViewById(R.id.player_view);
        // With embedded styles off, the caption style built from the saved subtitle settings
        // applies to every cue, whatever the stream specifies.
        playerView.getSubtitleView().setApplyEmbeddedStyles(false);
        subtitleView = findViewById(R.id.subtitle_view);
        // Second subtitle view, used only for subtitles downloaded online; it stays hidden until
        // onSubtitleLinkResult shows it.
        subtitleView.setVisibility(View.GONE);
        // Color.parseColor throws IllegalArgumentException when a stored color string cannot be
        // parsed, and onCreate would then fail.
        CaptionStyleCompat captionStyle = new CaptionStyleCompat(Color.parseColor(helper.getSubtitleColor()), Color.parseColor(helper.getSubtitleBackground()), Color.TRANSPARENT, CaptionStyleCompat.EDGE_TYPE_NONE, Color.TRANSPARENT, null);
        playerView.getSubtitleView().setStyle(captionStyle);
        playerView.getSubtitleView().setFractionalTextSize(helper.getSubtitleSize());
        // The same size value is a fraction for the PlayerView's subtitle view but a size in
        // points for the custom subtitle view.
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PT, helper.getSubtitleSize());
        subtitleView.setBackgroundColor(Color.parseColor(helper.getSubtitleBackground()));
        subtitleView.setTextColor(Color.parseColor(helper.getSubtitleColor()));

        controlsLayout = findViewById(R.id.ly_control);

        backButton = findViewById(R.id.btn_back);
        rewindButton = findViewById(R.id.btn_rewind);
        playButton = findViewById(R.id.btn_play);
        forwardButton = findViewById(R.id.btn_forward);
        subtitleButton = findViewById(R.id.btn_sub);
        ImageButton btnOpenSub = findViewById(R.id.btn_opensub);
        ImageButton btnSubSetting = findViewById(R.id.btn_sub_setting);
        infoButton = findViewById(R.id.btn_info);
        audioButton = findViewById(R.id.btn_audio);
        resolutionButton = findViewById(R.id.btn_resolution);

        downButton = findViewById(R.id.btn_down);

        startTime = findViewById(R.id.txt_start_time);
        endTimeText = findViewById(R.id.txt_end_time);
        titleText = findViewById(R.id.txt_name);
        seekBar = findViewById(R.id.seekBar);

        // The position bar works in percent of the duration, 0 to 100.
        seekBar.setMax(100);

        ImageView btnPip = findViewById(R.id.btn_pip);
        // The picture-in-picture button, the click overlay and the video surface get three
        // separate listener instances, told apart by their second argument.
        btnPip.setOnClickListener(new PlayerControlsClickListener(this, 0));

        seekBar.setOnSeekBarChangeListener(this);
        backButton.setOnClickListener(this);
        rewindButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        subtitleButton.setOnClickListener(this);
        btnOpenSub.setOnClickListener(this);
        btnSubSetting.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        audioButton.setOnClickListener(this);
        downButton.setOnClickListener(this);
        resolutionButton.setOnClickListener(this);

        clickOverlay = findViewById(R.id.view_click);
        clickOverlay.setOnClickListener(new PlayerControlsClickListener(this, 1));

        playerView.getVideoSurfaceView().setOnClickListener(new PlayerControlsClickListener(this, 2));

        volumeSeekBar = findViewById(R.id.volume_seekbar);
        volumeSeekBar.setOnSeekBarChangeListener(this);

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        volumeSeekBar.setMax(100);
        initialVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The current music-stream volume as a percent, e.g. volume 7 of a maximum of 15 gives 7 /
        // 15 × 100 = 46.67, truncated to 46.
        int volPct = (int) ((initialVolume / (float) maxVolume) * 100);
        volumeSeekBar.setProgress(volPct);

        brightnessSeekBar = findViewById(R.id.bright_seekbar);

        brightnessSeekBar.setMax(255);
        // System brightness runs 0 to 255, matching the bar's maximum; 0 is used when the setting
        // cannot be read.
        int currentBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
        brightnessSeekBar.setProgress(currentBrightness);
        brightnessSeekBar.setOnSeekBarChangeListener(this);


        // getStringExtra gives null for a missing extra, so tmdbId may end up null even though the
        // field starts as ""; onClick checks for both.
        streamId = getIntent().getStringExtra("stream_id");
        currentEpisode = getIntent().getIntExtra("position", 0);
        seasonPos = getIntent().getIntExtra("season_pos", 0);
        seriesName = getIntent().getStringExtra("series_name");
        seasonName = getIntent().getStringExtra("season_name");
        tmdbId = getIntent().getStringExtra("tmdb_id");


        // In playlist mode the season's episodes come from Realm, matched on series_name and
        // season_name and copied into an ArrayList.
        if (helper.isPlaylistMode()) {
            AppHelper dataHelper = AppHelper.getInstance(this);
            RealmQuery query = dataHelper.realm.where(EpisodeModel.class);
            query.equalTo("series_name", seriesName);
            query.equalTo("season_name", seasonName);
            RealmResults results = query.findAll();
            episodeModels = new ArrayList<>(results);
            // No stored episodes for this season: use the first season of the series
            if (episodeModels.isEmpty()) {
                episodeModels = AppHelper.getInstance(this).getSeasons(seriesName).get(0).getEpisodeModels();
            }
        } else {
            this.episodeModels = helper.getEpisodeList();
        }

        // Starts the episode passed in the intent; position must be a valid index into
        // episodeModels.
        playEpisode(currentEpisode);
    }

    /**
     * Sets episodeName, keyResume, title and streamUrl for the episode at position, then either
     * shows the resume dialog, whose PlayerActionCallback decides what follows, or plays from the
     * start and restarts the hide timer.
     */
    public final void playEpisode(int position) {

        // Clears the position bar left over from the previous episode.
        seekBar.setProgress(0);
        if (helper.isPlaylistMode()) {
            episodeName = ((EpisodeModel) episodeModels.get(position)).getTitle();
            // The resume key is the three names joined with no separator. It must be built the
            // same way here and in releasePlayer, or saved positions are not found.
            keyResume = seriesName + seasonName + episodeName;
            titleText.setText(episodeName);
            streamUrl = ((EpisodeModel) episodeModels.get(position)).getUrl();

        } else {
            episodeName = ((EpisodeModel) episodeModels.get(position)).getTitle();
            keyResume = seriesName + seasonName + episodeName;
            titleText.setText(episodeName);

            // Outside playlist mode the stream URL is built from the server address, credentials,
            // episode id and container extension.
            streamUrl = ApiHelper.buildEpisodeUrl(helper.getServerUrl(), helper.getUsername(), helper.getPassword(), ((EpisodeModel) episodeModels.get(position)).getId(), ((EpisodeModel) episodeModels.get(position)).getContainer_extension());
        }


        // The lookup ignores case; a result of 0 means nothing saved and leads to playing from the
        // start.
        resumePosition = getResumePosition(keyResume);
        if (resumePosition != 0) {
            // A saved position exists: ask whether to resume before playing
            controlsLayout.setVisibility(View.GONE);
            final FragmentManager fragmentManager = getSupportFragmentManager();
            final FragmentTransaction ft = fragmentManager.beginTransaction();
            final Fragment prevFragment = fragmentManager.findFragmentByTag("fragment_resume");
            // A dialog already present under this tag means no second resume dialog is shown.
            if (prevFragment != null) {
                ft.remove(prevFragment);
                ft.addToBackStack(null);
            } else {
                resumeDialog = ConfirmDialogFragment.newInstance(strings.getResume(), strings.getResume_plyaback_from_ast_position(), strings.getStr_yes(), strings.getNo());
                resumeDialog.listener = new PlayerActionCallback(this, 0);
                resumeDialog.show(fragmentManager, "fragment_resume");
            }
        } else {
            controlsLayout.setVisibility(View.VISIBLE);
            playButton.requestFocus();
            startPlayback(0, streamUrl);
            // Removes the pending hide task so only the new one from scheduleHideControls remains.
            handler.removeCallbacks(hideControlsTask);
            scheduleHideControls();
        }

    }

    /**
     * Runs the new task right away on the calling thread instead of posting it, after setting the
     * countdown to 10.
     */
    public final void scheduleHideControls() {
        controlHideTime = 10;
        hideControlsTask = new HideControlsTask(11, this);
        hideControlsTask.run();
    }

    /**
     * Builds a new player each time, releasing any earlier one. An exception during setup shows
     * the playback error.
     */
    public final void startPlayback(long resumePosition, String streamUrl) {
        try {
            // The previous player is released before a new one is built, so two players never hold
            // decoders together.
            if (player != null) player.release();

            // media3 infers the type from the URL, e.g. a path ending in .m3u8 gives HLS and so
            // the HLS MIME type; an unrecognised type gives a null MIME type and the extractors
            // detect the format.
            int contentType = Util.inferContentType(Uri.parse(streamUrl));
            String mimeType = Util.getAdaptiveMimeTypeForContentType(contentType);

            MediaItem mediaItem = new MediaItem.Builder().setUri(Uri.parse(streamUrl))
                    .setMediaMetadata(new MediaMetadata.Builder().setTitle("title").build()).setMimeType(mimeType)
                    .build();

            TrackSelectionParameters trackSelectionParameters;
            // With subtitles enabled, text tracks are allowed and the saved language is preferred;
            // otherwise text tracks start disabled, and selectTrack can enable them later.
            if (helper.isSubtitleEnabled()) {
                trackSelectionParameters = new TrackSelectionParameters.Builder(this)
                        .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
                        .setPreferredTextLanguage(helper.getLanguage())
                        .build();
            } else {
                trackSelectionParameters = new TrackSelectionParameters.Builder(this)
                        .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true)
                        .build();
            }

            ExoPlayer.Builder playerBuilder = new ExoPlayer.Builder(this);

            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            // The TS extractor flags and the data source both depend on the same isAllowProtocol
            // setting.
            extractorsFactory.setTsExtractorFlags(PlayerFactory.getExtractorFlags(this, helper.isAllowProtocol()));
            DataSource.Factory dataSourceFactory = PlayerFactory.createDataSourceFactory(this, helper.isAllowProtocol());
            DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(this, extractorsFactory);
            mediaSourceFactory.setDataSourceFactory(dataSourceFactory);
            playerBuilder.setMediaSourceFactory(mediaSourceFactory);

            RenderersFactory renderersFactory = PlayerFactory.createRenderersFactory(this, true);
            playerBuilder.setRenderersFactory(renderersFactory);

            player = playerBuilder.build();
            // The parameters are set before the media item is prepared, so the first track
            // selection already follows them.
            player.setTrackSelectionParameters(trackSelectionParameters);
            player.addListener(new SeriesMobilePlayerListener(this));
            player.addAnalyticsListener(new PlayerEventListener(this));
            // Passing true lets ExoPlayer handle audio focus: it requests focus and pauses or
            // ducks when another app takes it.
            player.setAudioAttributes(AudioAttributes.DEFAULT, true);
            player.setPlayWhenReady(true);

            playerView.setPlayer(player);
            player.setMediaItem(mediaItem);

            player.prepare();
            player.play();

            // Seeking happens after prepare; 0 skips the seek and playback starts at the
            // beginning.
            if (resumePosition != 0) player.seekTo(resumePosition);

            // Remove-then-post keeps exactly one progress update pending.
            handler.removeCallbacks(progressTask);
            handler.postDelayed(progressTask, 100);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), strings.getPlay_back_error(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Drops any old resume entry for keyResume, stores a new one at the front of the list when the
     * position is inside the save window, then stops and releases the player and sets it to null.
     * Setting it to null lets onRestart rebuild, and the null checks in the controls skip their
     * work.
     */
    public final void releasePlayer() {
        if (player != null) {
            // The old entry is removed even if no new one is saved below, so stopping early
            // forgets an earlier resume point.
            for (Iterator<ResumeModel> iterator = helper.getResumeList().iterator(); iterator.hasNext(); ) {
                ResumeModel resume = iterator.next();
                if (resume.getName().equals(keyResume)) iterator.remove();
            }
            // Remember the position only after two minutes and before the last ten seconds
            if (player.getCurrentPosition() > 120000 && (player.getCurrentPosition() + 10000) < player.getDuration()) {
                ResumeModel model = new ResumeModel();
                model.setStream_id(streamId);
                model.setName(keyResume);
                model.setLast_position(player.getCurrentPosition());
                // Percent watched, e.g. 1,350,000 × 100 / 2,700,000 = 50.
                model.setPro((int) ((player.getCurrentPosition() * 100) / player.getDuration()));

                List<ResumeModel> models = helper.getResumeList();
                // The newest entry goes first; getResumePosition returns the first match it finds.
                models.add(0, model);
                helper.setResumeList(models);
            }

            player.stop();
            player.release();
            player = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_opensub) {
            if (tmdbId != null && !tmdbId.isEmpty()) {
                // Builds the online subtitle search URL from the base in ParentalControl, the TMDB
                // id and the current episode's season and episode numbers.
                String openSubUrl = ParentalControl.subtitleSearchUrl + tmdbId + "&season_number=" + ((EpisodeModel) episodeModels.get(currentEpisode)).getSeason() + "&episode_number=" + ((EpisodeModel) episodeModels.get(currentEpisode)).getEpisode_num();
                DispatchWrapper subtitleLoader = new DispatchWrapper(1, false);
                // The activity is the wrapper's target; as a SubtitleLoadCallback it has
                // onSubtitleSearchResult, which handles a JSON search response.
                subtitleLoader.target = this;
                subtitleLoader.searchSubtitles(openSubUrl, ParentalControl.apiKey);
            } else {
                Toast.makeText(getApplicationContext(), strings.getNo_subtitle(), Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.btn_sub_setting) {
            final FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            Fragment prevFragment = fragmentManager.findFragmentByTag("fragment_subtitle_setting");
            // An existing settings dialog under this tag makes the click return without opening
            // another.
            if (prevFragment != null) {
                ft.remove(prevFragment);
                ft.addToBackStack(null);
                return;
            }
            SubtitleSettingsListener settingsListener = new SubtitleSettingsListener(3, this);

            SubtitleSettingsFragment fragment = new SubtitleSettingsFragment();
            fragment.context = this;
            fragment.settingsListener = settingsListener;
            fragment.show(fragmentManager, "fragment_subtitle_setting");
        } else if (id == R.id.btn_rewind) {
            // Any skip press restarts the hide timer so the controls stay on screen.
            handler.removeCallbacks(hideControlsTask);
            scheduleHideControls();
            if (player != null) {
                long currentPosition = player.getCurrentPosition();

                // seekSeconds is 0 when this is reached and is reset afterwards, so each press
                // steps back 10,000 ms. Within the first ten seconds, e.g. at 7,000 ms, playback
                // seeks to 1 ms instead.
                long rewindMillis = ((seekSeconds += 10) * 1000L);
                if (currentPosition < rewindMillis) {
                    player.seekTo(1);
                } else {
                    player.seekTo(currentPosition - rewindMillis);
                }
                seekSeconds = 0;
                handler.removeCallbacks(progressTask);
                handler.postDelayed(progressTask, 100);
            }
        } else if (id == R.id.btn_forward) {
            handler.removeCallbacks(hideControlsTask);
            scheduleHideControls();
            if (player != null) {
                long currentPosition = player.getCurrentPosition();
                long duration = player.getDuration();

                // Forward skips 10,000 ms but stops 10 ms before the end, e.g. with a duration of
                // 600,000 and a position of 595,000 it seeks to 599,990.
                long forwardMillis = ((seekSeconds += 10) * 1000L);
                if (duration < forwardMillis + currentPosition) {
                    player.seekTo(duration - 10);
                } else {
                    player.seekTo(forwardMillis + currentPosition);
                }
                seekSeconds = 0;
                // The progress task is reposted so the bar and time text follow the new position.
                handler.removeCallbacks(progressTask);
                handler.postDelayed(progressTask, 100);
            }
        } else if (id == R.id.btn_play) {
            if (player == null) return;
            // Play and pause toggle playWhenReady; the icon then shows the action the next press
            // will take.
            if (player.getPlayWhenReady()) {
                player.setPlayWhenReady(false);
                playButton.setImageResource(R.drawable.ic_play);
            } else {
                player.setPlayWhenReady(true);
                playButton.setImageResource(R.drawable.ic_pause);
            }
        } else if (id == R.id.btn_audio) {
            ArrayList<TrackInfoObj> audios = buildTrackList(C.TRACK_TYPE_AUDIO);

            // Index 0 of the list is the synthetic Default, so the dialog opens only when there is
            // at least one real audio track.
            if (audios.size() > 1) {
                showTrackDialog(audios, false);
            } else {
                Toast.makeText(getApplicationContext(), strings.getNo_audio(), Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.btn_sub) {
            ArrayList<TrackInfoObj> subtitles = buildTrackList(C.TRACK_TYPE_TEXT);
            if (subtitles.size() > 1) {
                showTrackDialog(subtitles, true);
            } else {
                Toast.makeText(getApplicationContext(), strings.getNo_subtitle(), Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.btn_resolution) {
            if (player == null) return;
            if (!player.getPlayWhenReady()) return;
            // Switches the player view between fit and fill; the button does nothing when there is
            // no player or playback is paused.
            if (playerView.getResizeMode() == AspectRatioFrameLayout.RESIZE_MODE_FILL) {
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            } else {
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
            }
        } else if (id == R.id.btn_info) {
            // A second press while the info dialog is visible closes it.
            if (infoDialog != null && infoDialog.isVisible()) {
                infoDialog.dismiss();
            } else {
                EpisodeModel episode = (EpisodeModel) episodeModels.get(currentEpisode);
                String thumb;
                if (helper.isPlaylistMode()) {
                    thumb = episode.getStream_icon();
                } else {
                    // Outside playlist mode the info image is preferred, with the stream icon as
                    // fallback when there is no info.
                    thumb = episode.getInfo() != null ? episode.getInfo().getMovie_image() : episode.getStream_icon();
                }
                String plot = episode.getInfo() != null ? episode.getInfo().getPlot() : "";
                final FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                Fragment prevFragment = fragmentManager.findFragmentByTag("fragment_info");
                if (prevFragment != null) {
                    ft.remove(prevFragment);
                    ft.addToBackStack(null);
                    return;
                }
                // Besides the episode texts, the dialog shows the technical fields resolution,
                // bitrate, decoderName and drmScheme.
                infoDialog = MovieInfoDialogFragment.newInstance(episodeName, plot, thumb, resolution, bitrate, decoderName, drmScheme);
                infoDialog.show(fragmentManager, "fragment_info");
            }
        } else if (id == R.id.btn_down) {
            final FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            Fragment prevFragment = fragmentManager.findFragmentByTag("episode_group");
            if (prevFragment != null) {
                ft.remove(prevFragment);
                ft.addToBackStack(null);
                return;
            }
            // The episode picker gets the shared list and uses currentEpisode both as the
            // highlighted row and as the scroll target.
            episodeDialog = new EpisodeFragment();
            episodeDialog.episodes = episodeModels;
            episodeDialog.seasonPosition = seasonPos;
            episodeDialog.selectedIndex = currentEpisode;
            episodeDialog.scrollPosition = currentEpisode;
            episodeDialog.playerHost = new PlayerActionCallback(this, 3);
            episodeDialog.show(fragmentManager, "episode_group");
        } else if (id == R.id.btn_back) {
            final FragmentManager fragmentManager = getSupportFragmentManager();
            final FragmentTransaction ft = fragmentManager.beginTransaction();
            final Fragment prevFragment = fragmentManager.findFragmentByTag("fragment_exit");
            if (prevFragment != null) {
                ft.remove(prevFragment);
                ft.addToBackStack(null);
            } else {
                // Leaving the player always goes through this confirmation, since dispatchKeyEvent
                // swallows the back key.
                exitDialog = ConfirmDialogFragment.newInstance(strings.getStop_playback(), strings.getPlayback_description(), strings.getStr_yes(), strings.getNo());
                exitDialog.listener = new PlayerActionCallback(this, 1);
                exitDialog.show(fragmentManager, "fragment_exit");
            }
        }
    }

    /**
     * Builds the list shown in the audio or subtitle dialog. Entry 0 is a synthetic "Default" with
     * indices -1, and every other entry carries its group index and its index within that group.
     * Without a player the list holds "Default" alone.
     */
    public final ArrayList<TrackInfoObj> buildTrackList(int trackType) {
        Tracks trackGroups = player == null ? Tracks.EMPTY : player.getCurrentTracks();
        ArrayList<TrackInfoObj> trackInfoList = new ArrayList<>();

        // Audio and subtitle dialogs use different texts for their Default row.
        String defaultLabel = (trackType != C.TRACK_TYPE_AUDIO) ? strings.getStringDefault() : strings.getStringDefaultAlt();
        trackInfoList.add(new TrackInfoObj("default", defaultLabel, "Default", -1, -1));

        // groupIndex counts groups of every type, so the numbers stored may skip values, e.g. with
        // groups video 0, audio 1 and text 2, every text entry carries 2.
        for (int groupIndex = 0; groupIndex < trackGroups.getGroups().size(); groupIndex++) {
            Tracks.Group currentGroup = trackGroups.getGroups().get(groupIndex);

            if (currentGroup.getType() == trackType) {
                for (int trackIndex = 0; trackIndex < currentGroup.length; trackIndex++) {
                    Format format = currentGroup.getTrackFormat(trackIndex);
                    String langCode = format.language;
                    // The second argument tells getLanguageName whether the name is for a text
                    // track.
                    String lang = AppUtils.getLanguageName(langCode, trackType == C.TRACK_TYPE_TEXT);
                    String label = format.label;
                    trackInfoList.add(new TrackInfoObj(langCode, lang, label, groupIndex, trackIndex));
                }
            }
        }
        return trackInfoList;
    }

    /**
     * Shows the track picker with names from AppUtils.getTrackNames, preselecting the saved row
     * for the type. It uses the tag "fragment_subtitle" like showSubtitleDialog, so while either
     * dialog is present the other does not open.
     */
    public final void showTrackDialog(ArrayList<TrackInfoObj> trackInfoList, boolean isSubtitle) {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prevFragment = fragmentManager.findFragmentByTag("fragment_subtitle");
        if (prevFragment != null) {
            ft.remove(prevFragment);
            ft.addToBackStack(null);
            return;
        }
        ArrayList<String> descriptions = AppUtils.getTrackNames(trackInfoList);

        SubtitleTrackFragment fragment = SubtitleTrackFragment.newInstance(this, descriptions, (isSubtitle ? selectedSubtitleIndex : selectedAudioIndex), isSubtitle, new TrackSelectionCallback(this, isSubtitle, trackInfoList, 0));
        fragment.show(fragmentManager, "fragment_subtitle");
    }

    /**
     * A null trackInfo means Default: subtitles are switched off entirely, while audio overrides
     * are cleared so automatic selection picks again. Any other entry becomes a single-track
     * override for its group. Both paths assume a player exists.
     */
    public final void selectTrack(TrackInfoObj trackInfo, int trackType) {
        if (trackInfo == null) {
            if (trackType == C.TRACK_TYPE_TEXT) {
                player.setTrackSelectionParameters(player.getTrackSelectionParameters().buildUpon()
                        .setTrackTypeDisabled(trackType, true)
                        .build());
            } else {
                player.setTrackSelectionParameters(player.getTrackSelectionParameters().buildUpon()
                        .clearOverridesOfType(trackType)
                        .build());
            }
            return;
        }

        // The indices come from the track list when the dialog was built; if the tracks changed
        // since, the group at that index may have another type, and the type check below then
        // skips the override.
        Tracks trackGroups = player.getCurrentTracks();
        TrackSelectionParameters.Builder parametersBuilder = player.getTrackSelectionParameters().buildUpon();
        if (trackType == C.TRACK_TYPE_TEXT) {
            parametersBuilder.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false);
            // Choosing a stream subtitle switches from the custom subtitle view back to the
            // PlayerView's own one.
            subtitleView.setVisibility(View.GONE);
            playerView.getSubtitleView().setVisibility(View.VISIBLE);
        }
        // getTrackIndex is used here as the group position in getCurrentTracks, and getFormatIndex
        // as the track within that group.
        int groupIndex = trackInfo.getTrackIndex();
        Tracks.Group trackGroup = trackGroups.getGroups().get(groupIndex);

        int trackIndex = trackInfo.getFormatIndex();

        if (trackGroup.getType() == trackType) {
            TrackSelectionOverride override = new TrackSelectionOverride(trackGroup.getMediaTrackGroup(), trackIndex);
            // setOverrideForType replaces any earlier override of the same type, so one track per
            // type stays selected.
            parametersBuilder.setOverrideForType(override);
        }

        player.setTrackSelectionParameters(parametersBuilder.build());
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int id = seekBar.getId();

        if (id == R.id.seekBar) {
            if (player != null && fromUser) {
                handler.removeCallbacks(progressTask);
                seekBar.setProgress(progress);
                // Percent to ms, e.g. progress 25 on a duration of 1,800,000 gives 450,000.
                int seekPosition = (int) ((player.getDuration() * progress) / 100);
                player.seekTo(seekPosition);
                startTime.setText(AppUtils.formatTime(seekPosition, false, false));
            }
        } else if (id == R.id.volume_seekbar && fromUser) {
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Percent to stream volume with integer division, e.g. 50 percent of a maximum of 15
            // gives 750 / 100 = 7.
            int volumeLevel = (maxVolume * progress) / 100;
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeLevel, 0);
        } else if (id == R.id.bright_seekbar) {
            // Writing the system brightness needs the write-settings permission; without it the
            // settings screen opens once and the bar has no effect.
            if (!Settings.System.canWrite(this)) {
                // Ask only once for permission to change system settings
                if (!writeSettingsRequested) {
                    writeSettingsRequested = true;
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    // A package: URI opens the permission page for this app directly.
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                }
            } else {
                // Switching to manual mode first lets the written level take effect instead of
                // adaptive brightness.
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, progress);
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                // The window brightness also changes right away, e.g. 128 / 255 ≈ 0.50.
                layoutParams.screenBrightness = progress / 255.0f;
                getWindow().setAttributes(layoutParams);
            }
        }
    }

    @Override
    public final void onSubtitleSearchResult(JSONObject subtitlesJson) {
        if (subtitlesJson != null) {
            try {
                Gson gson = new Gson();
                SubtitleModel subtitleResponse = gson.fromJson(subtitlesJson.toString(), new TypeToken<SubtitleModel>() {
                }.getType());
                if (!subtitleResponse.getDataModels().isEmpty()) {
                    ArrayList<SubtitleModel.DataModel> subtitlesDataList = ApiHelper.extractSubtitleItems(subtitleResponse.getDataModels());

                    showSubtitleDialog(subtitlesDataList);
                } else {
                    Toast.makeText(getApplicationContext(), strings.getNo_subtitle(), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), strings.getNo_subtitle(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), strings.getNo_subtitle(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Row 0 of the dialog is "Default", so row n stands for subtitlesList entry n − 1; the list
     * goes to SubtitleSelectionListener with the names.
     */
    public final void showSubtitleDialog(ArrayList<SubtitleModel.DataModel> subtitlesList) {
        ArrayList<String> languageNames = new ArrayList<>();
        languageNames.add("Default");
        for (SubtitleModel.DataModel subtitle : subtitlesList) {
            String languageCode = subtitle.getAttributesModel().getLanguage();
            String languageName = AppUtils.getLanguageName(languageCode, true);
            languageNames.add(languageName);
        }

        final FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prevFragment = fragmentManager.findFragmentByTag("fragment_subtitle");
        if (prevFragment != null) {
            ft.remove(prevFragment);
            ft.addToBackStack(null);
            return;
        }

        SubtitleTrackFragment fragment = SubtitleTrackFragment.newInstance(this, languageNames, selectedSubtitleIndex, true, new SubtitleSelectionListener(this, 5, subtitlesList));
        fragment.show(fragmentManager, "fragment_subtitle");
    }

    @Override
    public final void onSubtitleLinkResult(JSONObject responseJson) {
        if (responseJson != null) {
            Gson gson = new Gson();
            SubtitleLinkModel linkResponse = gson.fromJson(responseJson.toString(), new TypeToken<SubtitleLinkModel>() {
            }.getType());

            if (player != null) {
                playerView.getSubtitleView().setVisibility(View.GONE);
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setPlayer(player);
                subtitleView.setSubSource(linkResponse.getLink());
            }
        } else {
            Toast.makeText(getApplicationContext(), strings.getNo_subtitle(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        if (player != null) {
            int seekBarId = seekBar.getId();
            if (seekBarId == R.id.seekBar) {
                handler.removeCallbacks(progressTask);
                long totalDuration = player.getDuration();
                int targetPosition;
                // AppUtils.progressToPosition turns the bar's percent into a position for this
                // duration.
                targetPosition = AppUtils.progressToPosition(seekBar.getProgress(), totalDuration);

                player.seekTo(targetPosition);
                startTime.setText(AppUtils.formatTime(targetPosition, false, false));
            }
        }
    }

    /**
     * Returns the last_position of the first entry whose name matches the key, ignoring case, or 0
     * when none matches.
     */
    public final long getResumePosition(String resumeKey) {
        List<ResumeModel> resumeList = helper.getResumeList();
        for (int i = 0; i < resumeList.size(); i++) {
            if (resumeList.get(i).getName().equalsIgnoreCase(resumeKey)) {
                return resumeList.get(i).getLast_position();
            }
        }
        return 0;
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (playerView != null) {
            playerView.onPause();
        }
        stopPosition = player != null ? player.getCurrentPosition() : -1;
        releasePlayer();
    }

    // Back from another app: goes on where the player stopped
    @Override
    public final void onRestart() {
        super.onRestart();
        if (player == null && stopPosition >= 0) {
            // Rebuilds the last episode's player at the stored position without showing the resume
            // dialog; a position of 0 starts from the beginning.
            startPlayback(stopPosition, streamUrl);
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // The back key is swallowed; leaving goes through the exit dialog
        if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN) && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            return true;
        }
        // Every other key event goes through the normal dispatch.
        return super.dispatchKeyEvent(keyEvent);
    }
}
