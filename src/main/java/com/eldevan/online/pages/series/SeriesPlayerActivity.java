/*
 * Plays the episodes of one series season in a Media3 ExoPlayer and shows a row of those episodes
 * that the user can browse with a remote. onCreate loads the episode list from Realm in playlist
 * mode, or from the helper otherwise, and hands the starting index to playEpisode. playEpisode
 * builds the stream URL and checks the saved resume list, then either asks about resuming or calls
 * startPlayer directly. releasePlayer writes a resume entry before the player is freed, and the
 * lifecycle methods call it so the position survives leaving the app. dispatchKeyEvent and onClick
 * share the focus and visibility state of the controls, and they drive seeking, episode switching
 * and the track, subtitle, aspect-ratio and info dialogs.
 */
package com.eldevan.online.pages.series;

import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.RenderersFactory;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;

import com.bumptech.glide.Glide;
import com.eldevan.online.R;
import com.eldevan.online.base.NativeGuard;
import com.eldevan.online.base.PlayerActivity;
import com.eldevan.online.base.ParentalControl;
import com.eldevan.online.base.helper.ApiHelper;
import com.eldevan.online.base.helper.AppHelper;
import com.eldevan.online.base.view.LiveHorizontalGridView;
import com.eldevan.online.models.EpisodeModel;
import com.eldevan.online.models.ResumeModel;
import com.eldevan.online.models.SubtitleLinkModel;
import com.eldevan.online.models.SubtitleModel;
import com.eldevan.online.models.TrackInfoObj;
import com.eldevan.online.models.WordModels;
import com.eldevan.online.pages.DispatchLambda;
import com.eldevan.online.pages.catchup.SeekKeyListener;

import adapters.EpisodeAdapter;

import androidx.media3.ui.CaptionStyleCompat;

import controls.HideControlsTask;

import androidx.media3.datasource.DataSource;

import androidx.media3.extractor.DefaultExtractorsFactory;

import app.misc.DispatchWrapper;
import app.misc.SubtitleLinkCallback;
import app.misc.SubtitleLoadCallback;

import progress.ProgressUpdateTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import resolution.ResolutionCallback;

import app.settings.ResolutionFragment;
import app.settings.ConfirmDialogFragment;
import app.settings.MovieInfoDialogFragment;
import app.settings.SubtitleSettingsFragment;
import app.settings.SubtitleTrackFragment;

import com.eldevan.online.util.AppUtils;
import utils.PlayerFactory;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import androidx.media3.common.util.Util;

import org.json.JSONObject;

/**
 * Series playback with an episode grid.
 */
public class SeriesPlayerActivity extends PlayerActivity
        implements View.OnClickListener, View.OnFocusChangeListener,
        SeekBar.OnSeekBarChangeListener, SubtitleLoadCallback, SubtitleLinkCallback {

    /**
     * Layout whose visibility tells hideControls which child of the view switcher is showing.
     */
    public ConstraintLayout ly_actions;
    public ImageButton btn_back, btn_previous, btn_rewind, btn_play, btn_forward, btn_next, btn_sub, btn_info, btn_audio, btn_resolution;
    public ImageView stream_image, btn_pip, image_rewind, image_forward;
    public TextView txt_start_time, txt_end_time, txt_resolution, txt_name, txt_season, txt_group, txt_bitrate, txt_decoder, txt_drm;
    public ConfirmDialogFragment exitDialog;
    public ConfirmDialogFragment resumeDialog;
    public HideControlsTask hideControlsRunnable;
    public AppHelper helper;
    public int controlsTimeout;
    public MovieInfoDialogFragment infoDialog;
    public WordModels strings = new WordModels();
    public ViewSwitcher ly_view_switcher;
    public LiveHorizontalGridView recycler_episodes;
    public EpisodeAdapter episodeAdapter;
    /**
     * Episodes of the current season, stored untyped and cast to EpisodeModel at each use;
     * episodeIndex points into it.
     */
    public List episodes;
    /**
     * fullTitle is the key that resume entries are stored and looked up under, built in
     * playEpisode as series name, season name and episode title joined with no separator.
     */
    public String fullTitle, title = "";
    public String streamUrl = "", groupTitle = "";
    public String seriesName = "";
    public String seasonName = "";
    public String tmdbId = "";
    public long resumePosition = 0;
    // Where the player stood when the activity paused or stopped; -1 when none was playing
    public long stopPosition = -1;
    public int retryCount = 0;
    // Seconds accumulated for the next seek step
    public int seekSeconds = 0;
    /**
     * Index in episodes of the episode now playing; the next and previous actions move it and the
     * episode row scrolls to it.
     */
    public int episodeIndex = 0;
    public int seasonPosition = 0;
    public int episodePosition = 0;
    /**
     * Positions marked as selected when the subtitle or audio track dialog opens.
     */
    public int subtitleIndex = 0;
    public int audioIndex = 0;
    /**
     * Starting highlighted entry in the aspect-ratio dialog.
     */
    public int resolutionPosition = 1;
    /**
     * Created on the thread that builds the activity, so the hide and progress tasks posted here
     * run on the UI thread.
     */
    public final Handler handler = new Handler();
    /**
     * Default values passed to the info dialog, which shows them as the stream's resolution,
     * bitrate, decoder and DRM details.
     */
    public String resolution = "1920x1080";
    public String decoderName = "", drmScheme = "", bitrate = "", streamId = "";

    /**
     * Task that startPlayer, rewind and fastForward post after seeking; each removes any pending
     * copy first, so at most one stays queued on the handler.
     */
    public final ProgressUpdateTask progressTask = new ProgressUpdateTask(18, this);
    public SeekBar seekBar;

    /**
     * True when a button in the upper control row (info, audio, subtitles, aspect ratio,
     * picture-in-picture) has focus; dispatchKeyEvent uses it to choose where DPAD up and down
     * move focus.
     */
    public final boolean isTopRowFocused() {
        return btn_info.hasFocus() || btn_audio.hasFocus() || btn_sub.hasFocus() || btn_resolution.hasFocus() || btn_pip.hasFocus();
    }

    @Override
    public final void onPause() {
        // On API 23 and below the player is saved and freed on pause. Later versions wait for
        // onStop, because with multi-window the activity can still be visible while paused.
        super.onPause();
        if (Util.SDK_INT <= 23) {
            if (playerView != null) {
                playerView.onPause();
            }
            // The position must be read before releasePlayer, which sets player to null.
            stopPosition = player != null ? player.getCurrentPosition() : -1;
            releasePlayer();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            if (playerView != null) {
                playerView.onPause();
            }
            // Same save-and-release as onPause, used only on API 24 and above, so only one of the
            // two runs on a given device.
            stopPosition = player != null ? player.getCurrentPosition() : -1;
            releasePlayer();
        }

    }

    // Back from another app: goes on where the player stopped
    @Override
    public final void onRestart() {
        super.onRestart();
        // If the player is still alive, or no position was saved, nothing restarts.
        if (player == null && stopPosition >= 0) {
            startPlayer(stopPosition, streamUrl);
        }
    }


    /**
     * Scans the stored resume list for a case-insensitive title match and returns that entry's
     * last position in milliseconds. It returns 0 when there is no match, and playEpisode treats 0
     * as "start from the beginning".
     */
    public final long getResumePosition(String exactTitle) {
        List list = helper.getResumeList();
        for (int i = 0; i < list.size(); i++) {
            String title = ((ResumeModel) list.get(i)).getName();
            if (title.equalsIgnoreCase(exactTitle)) {
                return ((ResumeModel) list.get(i)).getLast_position();
            }
        }
        return 0;
    }

    /**
     * Builds the choices for the audio or text track dialog. Entry 0 is a fixed "default" item
     * with indexes -1, -1, followed by one entry per track of the requested type, which records
     * its group index and its index within the group. A list of size 1 therefore means the stream
     * has no such tracks. With no player, Tracks.EMPTY gives just the default entry.
     */
    public final ArrayList getTrackInfos(int trackType) {
        Tracks tracks = player == null ? Tracks.EMPTY : player.getCurrentTracks();
        ArrayList trackInfos = new ArrayList();
        String defaultLabel = null;
        // Audio and text dialogs use different labels for the default entry.
        if (trackType == C.TRACK_TYPE_AUDIO) {
            defaultLabel = strings.getStringDefaultAlt();

        } else {
            defaultLabel = strings.getStringDefault();
        }
        trackInfos.add(new TrackInfoObj("default", defaultLabel, "Default", -1, -1));
        for (int groupIndex = 0; groupIndex < tracks.getGroups().size(); groupIndex++) {
            Tracks.Group group = tracks.getGroups().get(groupIndex);
            if (group.getType() == trackType) {
                for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
                    Format trackFormat = group.getTrackFormat(trackIndex);
                    String language = trackFormat.language;
                    // Subtitles and audio get their language names from the same helper, with a
                    // flag telling it which kind of track this is.
                    boolean isSubtitle = trackType == C.TRACK_TYPE_TEXT;
                    String languageLabel = AppUtils.getLanguageName(language, isSubtitle);
                    String originalLabel = trackFormat.label;
                    trackInfos.add(new TrackInfoObj(language, languageLabel, originalLabel, groupIndex, trackIndex));
                }
            }
        }
        return trackInfos;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            handler.removeCallbacks(hideControlsRunnable);
            controlsTimeout = 10;
            hideControlsRunnable = new HideControlsTask(12, this);
            hideControlsRunnable.run();
        }
    }

    /**
     * True when a button in the lower transport row (previous, rewind, play, forward, next) has
     * focus.
     */
    public final boolean isBottomRowFocused() {
        return btn_previous.hasFocus() || btn_rewind.hasFocus() || btn_play.hasFocus() || btn_forward.hasFocus() || btn_next.hasFocus();
    }

    /**
     * If ly_actions is showing, the switcher is flipped back before hiding, so the controls reopen
     * on the other child of the switcher.
     */
    public final void hideControls() {
        if (ly_actions.getVisibility() == View.VISIBLE) {
            ly_view_switcher.showPrevious();
        }
        controlsLayout.setVisibility(View.GONE);
    }

    /**
     * Starts a new hide countdown without removing a pending one; showControls removes it before
     * calling here.
     */
    public final void scheduleHideControls() {
        controlsTimeout = 10;
        hideControlsRunnable = new HideControlsTask(12, this);
        hideControlsRunnable.run();
    }

    /**
     * Shows the episode at position and starts it, either directly or after asking whether to
     * resume. It updates title, fullTitle and streamUrl, which releasePlayer, onRestart and the
     * info dialog read later. It does not release the current player itself; callers such as
     * playNextEpisode do that first.
     */
    public final void playEpisode(int position) {
        // The seek bar is reset so the old episode's progress is not shown while the new one
        // loads.
        seekBar.setProgress(0);
        title = ((EpisodeModel) episodes.get(position)).getTitle();
        // Example: series "Show", season "Season 1", title "Ep 2" gives the key "ShowSeason 1Ep
        // 2".
        fullTitle = seriesName + seasonName + title;
        txt_name.setText(title);
        txt_group.setText(seriesName);
        String streamIcon;
        // Offline entries only use streamIcon. Online entries prefer the info image and fall back
        // to streamIcon when info is null.
        if (helper.isPlaylistMode()) {
            streamIcon = ((EpisodeModel) episodes.get(position)).getStream_icon();
        } else {
            if (((EpisodeModel) episodes.get(position)).getInfo() != null) {
                streamIcon = ((EpisodeModel) episodes.get(position)).getInfo().getMovie_image();
            } else {
                streamIcon = ((EpisodeModel) episodes.get(position)).getStream_icon();
            }
        }
        // A null or empty icon loads the placeholder directly instead of asking Glide for a
        // missing URL.
        if (streamIcon != null && !streamIcon.isEmpty()) {
            Glide.with(this).load(streamIcon)
                    .error(R.drawable.media_placeholder)
                    .into(stream_image);
        } else {
            Glide.with(this).load(R.drawable.media_placeholder)
                    .error(R.drawable.media_placeholder)
                    .into(stream_image);
        }
        // Playlist entries carry their own URL. Otherwise the URL is built from the server, the
        // account and the episode id and container extension.
        if (helper.isPlaylistMode()) {
            streamUrl = ((EpisodeModel) episodes.get(position)).getUrl();
        } else {
            streamUrl = ApiHelper.buildEpisodeUrl(helper.getServerUrl(), helper.getUsername(), helper.getPassword(),
                    ((EpisodeModel) episodes.get(position)).getId(), ((EpisodeModel) episodes.get(position)).getContainer_extension());
        }
        // A stored resume position opens the yes/no dialog, and its listener decides where
        // playback starts. Without a stored position, playback starts at 0 with the controls
        // shown.
        resumePosition = getResumePosition(fullTitle);
        if (resumePosition != 0) {
            hideControls();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = utils.ViewUtils.beginTransaction(fragmentManager, fragmentManager);
            Fragment existingFragment = fragmentManager.findFragmentByTag("fragment_resume");
            // If a resume dialog with this tag is already attached, this call only removes it and
            // starts nothing.
            if (existingFragment != null) {
                utils.ViewUtils.removeAndCommit(transaction, existingFragment, null, false);
            } else {
                resumeDialog = ConfirmDialogFragment.newInstance(strings.getResume(), strings.getResume_plyaback_from_ast_position(), strings.getStr_yes(), strings.getNo());
                resumeDialog.listener = new DialogResultListener(this, 0);
                resumeDialog.show(fragmentManager, "fragment_resume");
            }
        } else {
            showControls();
            startPlayer(0, streamUrl);
        }
    }

    public final void playNextEpisode() {
        // Before the last episode this moves to the next one, saving the resume point of the
        // current one. On the last episode it saves and closes the activity.
        if (episodeIndex < episodes.size() - 1) {
            episodeIndex++;
            releasePlayer();
            playEpisode(episodeIndex);
        } else {
            releasePlayer();
            finish();
        }
    }

    /**
     * Creates a new ExoPlayer for url and starts it at position milliseconds (0 means from the
     * start). Any old player is released directly, so no resume entry is written here. Any
     * exception during setup is caught and reported only as a playback error toast, which leaves
     * player as whatever was assigned before the failure.
     */
    public final void startPlayer(long position, String url) {
        try {
            if (player != null) {
                player.release();
            }
            // The MIME type is inferred from the URL. For example, an .m3u8 path maps to HLS. For
            // plain files the adaptive lookup gives null, and ExoPlayer then detects the format
            // itself.
            String mimeType = Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(Uri.parse(url)));
            MediaItem.Builder builder = new MediaItem.Builder();
            builder.setUri(Uri.parse(url)).setMediaMetadata(new MediaMetadata.Builder().setTitle("title").build()).setMimeType(mimeType);
            MediaItem mediaItem = builder.build();
            TrackSelectionParameters trackParams;
            // When subtitles are enabled in settings, text tracks stay on with the saved language
            // preferred. Otherwise the text type is disabled from the start.
            if (helper.isSubtitleEnabled()) {
                trackParams = new TrackSelectionParameters.Builder(SeriesPlayerActivity.this)
                        .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
                        .setPreferredTextLanguage(helper.getLanguage()).build();
            } else {
                trackParams = new TrackSelectionParameters.Builder(SeriesPlayerActivity.this)
                        .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true).build();
            }
            ExoPlayer.Builder playerBuilder = new ExoPlayer.Builder(SeriesPlayerActivity.this);
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            // The TS extractor flags and the data source both depend on the isAllowProtocol
            // setting, and they are set on the media source factory before the player is built.
            extractorsFactory.setTsExtractorFlags(PlayerFactory.getExtractorFlags(SeriesPlayerActivity.this, helper.isAllowProtocol()));
            DataSource.Factory dataSourceFactory = PlayerFactory.createDataSourceFactory(SeriesPlayerActivity.this, helper.isAllowProtocol());
            DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(SeriesPlayerActivity.this, extractorsFactory);
            mediaSourceFactory.setDataSourceFactory(dataSourceFactory);
            RenderersFactory renderersFactory = PlayerFactory.createRenderersFactory(SeriesPlayerActivity.this, true);
            player = playerBuilder.setMediaSourceFactory(mediaSourceFactory)
                    .setRenderersFactory(renderersFactory).build();
            player.setTrackSelectionParameters(trackParams);
            player.addListener(new SeriesPlayerListener(this));
            player.addAnalyticsListener(new PlaybackAnalyticsListener(this));
            // The true flag lets the player handle audio focus for these attributes.
            player.setAudioAttributes(AudioAttributes.DEFAULT, true);
            player.setPlayWhenReady(true);
            playerView.setPlayer(player);
            player.setMediaItem(mediaItem);
            player.prepare();
            player.play();
            // The seek is issued after prepare, so a resumed episode starts at the saved offset.
            if (position != 0) {
                player.seekTo(position);
            }
            // The progress updater is (re)started 100 ms after playback begins.
            handler.removeCallbacks(progressTask);
            handler.postDelayed(progressTask, 100);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), strings.getPlay_back_error(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Saves the resume point and frees the player. Any earlier entry for the same title is dropped
     * first, so each title has at most one entry. Calling it with no player does nothing.
     */
    public final void releasePlayer() {
        if (player != null) {
            String exactTitle = fullTitle;
            helper.getResumeList().removeIf(new CategoryFilter(exactTitle, 0));
            // Only remember the position after two minutes and before the last ten seconds
            if (player.getCurrentPosition() > 120000 && (player.getCurrentPosition() + 10000) < player.getDuration()) {
                ResumeModel resumeModel = new ResumeModel();
                resumeModel.setStream_id(streamId);
                resumeModel.setName(fullTitle);
                resumeModel.setLast_position(player.getCurrentPosition());
                // Percentage watched: 2,400,000 * 100 / 3,600,000 = 66 with integer division.
                long pro = (player.getCurrentPosition() * 100) / player.getDuration();
                resumeModel.setPro((int) pro);
                List resumeList = helper.getResumeList();
                // The newest entry goes to the front of the list before the list is written back.
                resumeList.add(0, resumeModel);
                helper.setResumeList(resumeList);
            }
            player.stop();
            player.release();
            // Setting player to null is what later calls to releasePlayer, onRestart and the key
            // handlers check to tell that nothing is playing.
            player = null;
        }

    }

    @Override
    public void onClick(View v) {
        int clickId = v.getId();
        if (clickId == R.id.btn_opensub) {
            // An online subtitle search needs tmdbId. The query adds the current episode's season
            // and episode number, and the activity is set as the wrapper's target because it
            // implements the search result callback.
            if (tmdbId != null && !tmdbId.isEmpty()) {
                DispatchWrapper wrapper = new DispatchWrapper(1, false);
                wrapper.target = this;
                wrapper.searchSubtitles(ParentalControl.subtitleSearchUrl + tmdbId + "&season_number=" + ((EpisodeModel) episodes.get(episodeIndex)).getSeason() + "&episode_number=" + ((EpisodeModel) episodes.get(episodeIndex)).getEpisode_num(), ParentalControl.apiKey);
            } else {
                utils.MessageUtils.showNoSubtitleToast(strings, getApplicationContext(), 1);
            }
        } else if (clickId == R.id.btn_sub_setting) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = utils.ViewUtils.beginTransaction(fragmentManager, fragmentManager);
            Fragment existingFragment = fragmentManager.findFragmentByTag("fragment_subtitle_setting");
            if (existingFragment != null) {
                utils.ViewUtils.removeAndCommit(transaction, existingFragment, null, false);
            } else {
                SubtitleSettingsListener settingsListener = new SubtitleSettingsListener(4, this);
                SubtitleSettingsFragment settingsFragment = new SubtitleSettingsFragment();
                settingsFragment.context = SeriesPlayerActivity.this;
                settingsFragment.settingsListener = settingsListener;
                settingsFragment.show(fragmentManager, "fragment_subtitle_setting");
            }
        } else if (clickId == R.id.btn_next) {
            playNextEpisode();
        } else if (clickId == R.id.btn_previous) {
            // On the first episode, previous does nothing.
            if (episodeIndex > 0) {
                episodeIndex = episodeIndex - 1;
                releasePlayer();
                playEpisode(episodeIndex);
            }
        } else if (clickId == R.id.btn_rewind) {
            // Rewind and forward restart the hide countdown so the controls stay up while the user
            // seeks by 10 seconds.
            handler.removeCallbacks(hideControlsRunnable);
            controlsTimeout = 10;
            hideControlsRunnable = new HideControlsTask(12, this);
            hideControlsRunnable.run();
            rewind(10);
        } else if (clickId == R.id.btn_forward) {
            handler.removeCallbacks(hideControlsRunnable);
            controlsTimeout = 10;
            hideControlsRunnable = new HideControlsTask(12, this);
            hideControlsRunnable.run();
            fastForward(10);
        } else if (clickId == R.id.btn_pip) {
            // Picture-in-picture needs API 26 or later. If the activity is already in
            // picture-in-picture, the button closes it instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (isInPictureInPictureMode()) {
                    finish();
                } else {
                    enterPictureInPicture();
                }

            }
        } else if (clickId == R.id.btn_play) {
            if (player != null) {
                // playWhenReady is toggled rather than calling pause or play, and the icon shows
                // the action the next press will take.
                if (player.getPlayWhenReady()) {
                    player.setPlayWhenReady(false);
                    btn_play.setImageResource(R.drawable.ic_play);
                } else {
                    player.setPlayWhenReady(true);
                    btn_play.setImageResource(R.drawable.ic_pause);
                }
            }
        } else if (clickId == R.id.btn_audio) {
            ArrayList trackInfos = getTrackInfos(C.TRACK_TYPE_AUDIO);
            // More than one entry means at least one real track beyond the fixed default entry
            // from getTrackInfos.
            if (trackInfos.size() > 1) {
                showTrackDialog(trackInfos, false);
            } else {
                Toast.makeText(getApplicationContext(), strings.getNo_audio(), Toast.LENGTH_LONG).show();

            }
        } else if (clickId == R.id.btn_sub) {
            ArrayList trackInfos = getTrackInfos(C.TRACK_TYPE_TEXT);
            if (trackInfos.size() > 1) {
                showTrackDialog(trackInfos, true);
            } else {
                utils.MessageUtils.showNoSubtitleToast(strings, getApplicationContext(), 1);
            }

        } else if (clickId == R.id.btn_resolution) {
            // The aspect-ratio dialog opens only while a player exists. Its callback receives the
            // activity, and the dialog starts on resolutionPosition.
            if (player != null) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = utils.ViewUtils.beginTransaction(fragmentManager, fragmentManager);
                Fragment existingFragment = fragmentManager.findFragmentByTag("fragment_resolution");
                if (existingFragment != null) {
                    utils.ViewUtils.removeAndCommit(transaction, existingFragment, null, false);
                } else {
                    ArrayList resolutions = AppUtils.getAspectRatioOptions(strings.getFill(), strings.getStringDefaultAlt());
                    int resolutionPos = resolutionPosition;
                    ResolutionCallback aspectCallback = new ResolutionCallback(17, this);
                    ResolutionFragment trackFragment = new ResolutionFragment();
                    trackFragment.context = SeriesPlayerActivity.this;
                    trackFragment.options = resolutions;
                    trackFragment.selectedIndex = resolutionPos;
                    trackFragment.listener = aspectCallback;
                    trackFragment.show(fragmentManager, "fragment_resolution");
                }
            }
        } else if (clickId == R.id.btn_info) {

            // The info button toggles the dialog. The image is chosen by the same rules as in
            // playEpisode, and the plot is empty when the episode has no info block.
            if (infoDialog != null && infoDialog.isVisible()) {
                infoDialog.dismiss();
            } else {
                String streamIcon;
                if (helper.isPlaylistMode()) {
                    streamIcon = ((EpisodeModel) episodes.get(episodeIndex)).getStream_icon();
                } else {
                    if (((EpisodeModel) episodes.get(episodeIndex)).getInfo() != null) {
                        streamIcon = ((EpisodeModel) episodes.get(episodeIndex)).getInfo().getMovie_image();
                    } else {
                        streamIcon = ((EpisodeModel) episodes.get(episodeIndex)).getStream_icon();
                    }
                }
                String plot = ((EpisodeModel) episodes.get(episodeIndex)).getInfo() != null
                        ? ((EpisodeModel) episodes.get(episodeIndex)).getInfo().getPlot() : "";
                    FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = utils.ViewUtils.beginTransaction(fragmentManager, fragmentManager);
                Fragment existingFragment = fragmentManager.findFragmentByTag("fragment_info");
                if (existingFragment != null) {
                    utils.ViewUtils.removeAndCommit(transaction, existingFragment, null, false);
                } else {
                    infoDialog = MovieInfoDialogFragment.newInstance(title, plot, streamIcon, resolution, bitrate, decoderName, drmScheme);
                    infoDialog.show(fragmentManager, "fragment_info");
                }
            }
        } else if (clickId == R.id.btn_back) {
            confirmExit();
        }
    }

    /**
     * Makes the controls visible with focus on play. The episode row is made unfocusable so focus
     * cannot jump into it until DPAD down is pressed on the top row.
     */
    public final void showControls() {
        controlsLayout.setVisibility(View.VISIBLE);
        recycler_episodes.setFocusable(false);
        btn_play.requestFocus();
        handler.removeCallbacks(hideControlsRunnable);
        scheduleHideControls();
    }


    /**
     * Seeks back by seconds plus any value still in seekSeconds. If the step would pass the start,
     * the seek goes to 1 ms. Example: at 5,000 ms a 10 second rewind seeks to 1, and at 60,000 ms
     * it seeks to 50,000.
     */
    public final void rewind(int seconds) {
        if (player != null) {
            long currentPosition = player.getCurrentPosition();
            seekSeconds += seconds;
            long stepMillis = seekSeconds * 1000L;
            if (currentPosition < stepMillis) {
                currentPosition = 1;
                player.seekTo(currentPosition);
            } else {

                currentPosition = currentPosition - stepMillis;
                player.seekTo(currentPosition);

            }
            // seekSeconds is zeroed after each seek, so every call moves by exactly its own seconds.
            seekSeconds = 0;
            handler.removeCallbacks(progressTask);
            handler.postDelayed(progressTask, 100);
        }
    }


    /**
     * Seeks forward by seconds. If the target passes the end, it seeks to 10 ms before the
     * duration. Example: duration 100,000, position 95,000, and a 10 second step gives 105,000, so
     * the seek goes to 99,990.
     */
    public final void fastForward(int seconds) {
        if (player != null) {
            long currentPosition = player.getCurrentPosition();
            long duration = player.getDuration();
            seekSeconds += seconds;
            long seekMillis = seekSeconds * 1000L;
            long forwardTarget = seekMillis + currentPosition;
            if (duration < forwardTarget) {
                seekMillis = duration - 10;
                player.seekTo(seekMillis);
            } else {
                seekMillis = forwardTarget;
                player.seekTo(seekMillis);
            }
            seekSeconds = 0;
            handler.removeCallbacks(progressTask);
            handler.postDelayed(progressTask, 100);
        }
    }

    /**
     * Toggles the stop-playback confirmation. Its listener is built with a different code than the
     * resume dialog's, so the two can tell their answers apart.
     */
    public final void confirmExit() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = utils.ViewUtils.beginTransaction(fragmentManager, fragmentManager);
        Fragment existingFragment = fragmentManager.findFragmentByTag("fragment_exit");
        if (existingFragment != null) {
            utils.ViewUtils.removeAndCommit(transaction, existingFragment, null, false);
        } else {
            exitDialog = ConfirmDialogFragment.newInstance(strings.getStop_playback(), strings.getPlayback_description(), strings.getStr_yes(), strings.getNo());
            exitDialog.listener = new DialogResultListener(this, 1);
            exitDialog.show(fragmentManager, "fragment_exit");
        }
    }

    /**
     * The dialog shows "Default" followed by one language name per search result, so label i
     * refers to entry i-1 of languages. The listener gets the original result list to resolve that
     * choice.
     */
    public final void showSubtitleDialog(ArrayList languages) {
        ArrayList languages2 = new ArrayList();
        languages2.add("Default");
        Iterator it = languages.iterator();
        while (it.hasNext()) {
            SubtitleModel.DataModel model = (SubtitleModel.DataModel) it.next();
            languages2.add(AppUtils.getLanguageName(model.getAttributesModel().getLanguage(), true));
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = utils.ViewUtils.beginTransaction(fragmentManager, fragmentManager);
        // This dialog and showTrackDialog use the same tag, so pressing either button while either
        // one is open only closes it.
        Fragment existingFragment = fragmentManager.findFragmentByTag("fragment_subtitle");
        if (existingFragment != null) {
            utils.ViewUtils.removeAndCommit(transaction, existingFragment, null, false);
            return;
        }
        SubtitleTrackFragment.newInstance(SeriesPlayerActivity.this, languages2, subtitleIndex, true,
                new SubtitleSelectionListener(SeriesPlayerActivity.this, 6, languages)).show(fragmentManager, "fragment_subtitle");
    }

    /**
     * Opens the track picker with the labels of trackInfos. The callback keeps the list and the
     * subtitle flag, so it can map the chosen position back to a group and track.
     */
    public final void showTrackDialog(ArrayList trackInfos, boolean isSubtitle) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = utils.ViewUtils.beginTransaction(fragmentManager, fragmentManager);
        Fragment existingFragment = fragmentManager.findFragmentByTag("fragment_subtitle");
        if (existingFragment != null) {
            utils.ViewUtils.removeAndCommit(transaction, existingFragment, null, false);
            return;
        }
        ArrayList trackNames = AppUtils.getTrackNames(trackInfos);
        int selectedPos = isSubtitle ? subtitleIndex : audioIndex;
        TrackSelectionCallback callback = new TrackSelectionCallback(SeriesPlayerActivity.this, isSubtitle, trackInfos, 1);
        SubtitleTrackFragment.newInstance(SeriesPlayerActivity.this, trackNames, selectedPos, isSubtitle, callback).show(fragmentManager, "fragment_subtitle");
    }

    @Override
    public final void onSubtitleSearchResult(JSONObject response) {
        if (response != null) {
            try {
                SubtitleModel subtitleModel = (SubtitleModel) new Gson().fromJson(response.toString(), TypeToken.get(SubtitleModel.class));
                if (!subtitleModel.getDataModels().isEmpty()) {
                    showSubtitleDialog(ApiHelper.extractSubtitleItems(subtitleModel.getDataModels()));
                } else {
                    Toast.makeText(getApplicationContext(), strings.getNo_subtitle(), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                utils.MessageUtils.showNoSubtitleToast(strings, getApplicationContext(), 1);
            }
        } else {
            utils.MessageUtils.showNoSubtitleToast(strings, getApplicationContext(), 1);
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            // Back closes things in order: first the info dialog, then the controls, and only then
            // asks to confirm exit. It is always consumed, so the activity never closes directly
            // on back.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (infoDialog != null && infoDialog.isVisible()) {
                    infoDialog.dismiss();
                    return true;
                }
                if (controlsLayout.getVisibility() == View.VISIBLE) {
                    hideControls();
                    return true;
                }
                confirmExit();
                return true;
            }
            // DPAD up moves focus from the seek bar to back, from the lower row to the seek bar,
            // from the upper row back to the lower row (flipping the switcher), and from the
            // episode row to subtitles.
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (controlsLayout.getVisibility() == View.VISIBLE && seekBar.hasFocus()) {
                    btn_back.requestFocus();
                    return true;
                } else if ((controlsLayout.getVisibility() == View.VISIBLE) && isBottomRowFocused()) {
                    seekBar.requestFocus();
                    return true;
                } else if ((controlsLayout.getVisibility() == View.VISIBLE) && isTopRowFocused()) {
                    ly_view_switcher.showPrevious();
                    btn_play.requestFocus();
                    return true;
                } else if (controlsLayout.getVisibility() == View.VISIBLE && recycler_episodes.hasFocus()) {
                    btn_sub.requestFocus();
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                // DPAD down on hidden controls just shows them. Otherwise it moves focus back,
                // then seek bar, then play, then the upper row, then the episode row.
                if (controlsLayout.getVisibility() == View.GONE) {
                    showControls();
                    return true;
                } else {
                    if (btn_back.hasFocus()) {
                        seekBar.requestFocus();
                        return true;
                    } else if (seekBar.hasFocus()) {
                        btn_play.requestFocus();
                        return true;
                    } else if ((isBottomRowFocused())) {
                        ly_view_switcher.showNext();
                        btn_info.requestFocus();
                        return true;
                    } else if ((isTopRowFocused())) {
                        // The row becomes focusable again and the playing episode is marked
                        // selected. Both the old and new positions are redrawn so only one item
                        // shows as selected. This branch is not consumed, so the event also
                        // reaches the default dispatch.
                        recycler_episodes.setFocusable(true);
                        int previous = episodeAdapter.selectedIndex;
                        episodeAdapter.selectedIndex = episodeIndex;
                        episodeAdapter.refreshItem(previous);
                        episodeAdapter.refreshItem(episodeAdapter.selectedIndex);
                        recycler_episodes.requestFocus();
                        recycler_episodes.scrollToPosition(episodeIndex);
                    }
                }
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // With the controls hidden, left or rewind seeks back 10 seconds and shows the
                // rewind image. With the controls showing, the key is consumed only at the left
                // edge of the episode row or on previous, which keeps focus from leaving them.
                if (controlsLayout.getVisibility() == View.GONE) {
                    rewind(10);
                    image_rewind.setVisibility(View.VISIBLE);
                } else if ((recycler_episodes.hasFocus() && episodePosition == 0) || btn_previous.hasFocus()) {
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // The mirror of the left-key case: at the right edges the key is consumed, and
                // with the controls hidden it seeks forward 10 seconds.
                if ((controlsLayout.getVisibility() == View.VISIBLE) && btn_next.hasFocus()) {
                    return true;
                } else if ((controlsLayout.getVisibility() == View.VISIBLE) && recycler_episodes.hasFocus() && episodePosition == episodes.size() - 1) {
                    return true;
                } else if (controlsLayout.getVisibility() == View.GONE) {
                    fastForward(10);
                    image_forward.setVisibility(View.VISIBLE);
                }
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                if (player != null) {
                    if (player.getPlayWhenReady()) {
                        player.setPlayWhenReady(false);
                        btn_play.setImageResource(R.drawable.ic_play);
                    } else {
                        player.setPlayWhenReady(true);
                        btn_play.setImageResource(R.drawable.ic_pause);
                    }
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                // Center on hidden controls only shows them, so the press does not also click a
                // focused button.
                if (controlsLayout.getVisibility() == View.GONE) {
                    showControls();
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void onSubtitleLinkResult(JSONObject response) {
        if (response != null) {
            SubtitleLinkModel subtitleData = (SubtitleLinkModel) new Gson().fromJson(response.toString(), TypeToken.get(SubtitleLinkModel.class));
            if (player != null) {
                playerView.getSubtitleView().setVisibility(View.GONE);
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setPlayer(player);
                subtitleView.setSubSource(subtitleData.getLink());
            }
        } else {
            utils.MessageUtils.showNoSubtitleToast(strings, getApplicationContext(), 1);

        }
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (player != null && fromUser) {
            seekBar.setProgress(progress);
            int pos = (int) (player.getDuration() * progress / 100L);
            player.seekTo(pos);
            txt_start_time.setText(AppUtils.formatTime(pos, false, false));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        if (player != null) {
            if (seekBar.getId() == R.id.seekBar) {
                handler.removeCallbacks(progressTask);
                long duration = player.getDuration();
                int progress = seekBar.getProgress();
                int pos = AppUtils.progressToPosition(progress, duration);
                player.seekTo(pos);
                txt_start_time.setText(AppUtils.formatTime(pos, false, false));
            }
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the guard check fails, the activity finishes before any layout or player is created.
        if (!NativeGuard.arm(this)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_series_player);
        AppUtils.hideSystemUi(this);
        helper = new AppHelper(this, 0);
        // Load localized strings
        strings = ApiHelper.getWordModels(this);
        ly_actions = findViewById(R.id.ly_actions);
        aspectRatioLayout = findViewById(R.id.video_surface_frame);
        playerView = findViewById(R.id.player_view);
        // Embedded styles are turned off so the colours and size from settings below are used for
        // in-stream subtitles. Color.parseColor throws if a stored colour string is not valid.
        playerView.getSubtitleView().setApplyEmbeddedStyles(false);
        subtitleView = findViewById(R.id.subtitle_view);
        subtitleView.setVisibility(View.GONE);
        int textColor = Color.parseColor(helper.getSubtitleColor());
        int bgColor = Color.parseColor(helper.getSubtitleBackground());
        // Only text and background colours come from settings. The window and edge are transparent
        // with no edge type, and a null typeface keeps the default font.
        CaptionStyleCompat captionStyle = new CaptionStyleCompat(textColor, bgColor, Color.TRANSPARENT, CaptionStyleCompat.EDGE_TYPE_NONE, Color.TRANSPARENT, null);
        playerView.getSubtitleView().setStyle(captionStyle);
        // The same size setting is used as a fractional size on the player's view and as points on
        // the separate external-subtitle view.
        playerView.getSubtitleView().setFractionalTextSize(helper.getSubtitleSize());
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PT, helper.getSubtitleSize());
        subtitleView.setBackgroundColor(Color.parseColor(helper.getSubtitleBackground()));
        subtitleView.setTextColor(Color.parseColor(helper.getSubtitleColor()));

        controlsLayout = findViewById(R.id.ly_control);

        btn_back = findViewById(R.id.btn_back);
        btn_previous = findViewById(R.id.btn_previous);
        btn_rewind = findViewById(R.id.btn_rewind);
        btn_play = findViewById(R.id.btn_play);
        btn_forward = findViewById(R.id.btn_forward);
        btn_next = findViewById(R.id.btn_next);
        btn_sub = findViewById(R.id.btn_sub);
        ImageButton btn_opensub = findViewById(R.id.btn_opensub);
        ImageButton btn_sub_setting = findViewById(R.id.btn_sub_setting);
        btn_info = findViewById(R.id.btn_info);
        btn_audio = findViewById(R.id.btn_audio);
        btn_resolution = findViewById(R.id.btn_resolution);
        txt_resolution = findViewById(R.id.txt_resolution);
        txt_start_time = findViewById(R.id.txt_start_time);
        txt_end_time = findViewById(R.id.txt_end_time);
        txt_name = findViewById(R.id.txt_name);
        txt_season = findViewById(R.id.txt_season);
        image_rewind = findViewById(R.id.image_rewind);
        image_forward = findViewById(R.id.image_forward);
        recycler_episodes = findViewById(R.id.recycler_episodes);
        stream_image = findViewById(R.id.stream_image);
        txt_group = findViewById(R.id.txt_group);
        txt_bitrate = findViewById(R.id.txt_bitrate);
        txt_decoder = findViewById(R.id.txt_decoder);
        txt_drm = findViewById(R.id.txt_drm);
        ly_view_switcher = findViewById(R.id.view_switcher);

        seekBar = findViewById(R.id.seekBar);
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setOnKeyListener(new SeekKeyListener(this, 1));
        btn_pip = findViewById(R.id.btn_pip);
        btn_pip.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        btn_rewind.setOnClickListener(this);
        btn_play.setOnClickListener(this);
        btn_forward.setOnClickListener(this);
        btn_sub.setOnClickListener(this);
        btn_opensub.setOnClickListener(this);
        btn_sub_setting.setOnClickListener(this);
        btn_info.setOnClickListener(this);
        btn_audio.setOnClickListener(this);
        btn_resolution.setOnClickListener(this);
        btn_back.setOnFocusChangeListener(this);
        btn_rewind.setOnFocusChangeListener(this);
        btn_play.setOnFocusChangeListener(this);
        btn_forward.setOnFocusChangeListener(this);
        btn_sub.setOnFocusChangeListener(this);
        btn_info.setOnFocusChangeListener(this);
        btn_audio.setOnFocusChangeListener(this);
        btn_resolution.setOnFocusChangeListener(this);
        btn_next.setOnFocusChangeListener(this);
        btn_previous.setOnFocusChangeListener(this);
        btn_next.setOnClickListener(this);
        btn_previous.setOnClickListener(this);
        // Extras that are missing give null strings and index 0 for the starting episode and
        // season.
        streamId = getIntent().getStringExtra("stream_id");
        episodeIndex = getIntent().getIntExtra("position", 0);
        seasonPosition = getIntent().getIntExtra("season_pos", 0);
        seriesName = getIntent().getStringExtra("series_name");
        seasonName = getIntent().getStringExtra("season_name");
        tmdbId = getIntent().getStringExtra("tmdb_id");
        // In playlist mode, episodes are read from Realm by series and season name and copied into
        // a list. If there is no match, the first season of the series is used instead.
        if (helper.isPlaylistMode()) {
            AppHelper appHelper = AppHelper.getInstance(this);
            Realm realm = appHelper.realm;
            RealmQuery query = realm.where(EpisodeModel.class);
            query.equalTo("series_name", seriesName);
            query.equalTo("season_name", seasonName);
            RealmResults realmResults = query.findAll();
            episodes = new ArrayList(realmResults);
            if (episodes.isEmpty()) {
                episodes = AppHelper.getInstance(this).getSeasons(seriesName).get(0).getEpisodeModels();
            }
        } else {
            episodes = helper.getEpisodeList();
        }
        txt_season.setText(seasonName);
        DispatchLambda dispatchLambda = new DispatchLambda(2, this);

        // selectedIndex -1 leaves no episode highlighted until DPAD down into the row sets it to
        // episodeIndex.
        this.episodeAdapter = new EpisodeAdapter(0);

        episodeAdapter.context = SeriesPlayerActivity.this;
        episodeAdapter.selectedIndex = -1;
        episodeAdapter.listener = dispatchLambda;
        EpisodeAdapter adapter = this.episodeAdapter;
        adapter.episodes = episodes;
        adapter.seasonPosition = seasonPosition;
        adapter.refresh();
        // A single row with no wrap-around; edge presses are consumed in dispatchKeyEvent.
        recycler_episodes.setNumRows(1);
        recycler_episodes.setLoop(false);
        recycler_episodes.setPreserveFocusAfterLayout(true);
        recycler_episodes.setAdapter(episodeAdapter);
        playEpisode(episodeIndex);
    }

    // A null track resets the type: subtitles get switched off, other types lose their overrides
    public final void selectTrack(TrackInfoObj trackInfo, int trackType) {
        if (trackInfo == null) {
            if (trackType == C.TRACK_TYPE_TEXT) {
                player.setTrackSelectionParameters(player.getTrackSelectionParameters().buildUpon()
                        .setTrackTypeDisabled(trackType, true).build());
                return;
            }
            player.setTrackSelectionParameters(player.getTrackSelectionParameters().buildUpon()
                    .clearOverridesOfType(trackType).build());
            return;
        }
        // For a real track, trackInfo.getTrackIndex() is used as the group position in the current
        // tracks and getFormatIndex() as the track inside that group. The override is applied only
        // if that group is still of the requested type; otherwise the parameters are rebuilt
        // unchanged apart from re-enabling text. Choosing a text track also swaps back from the
        // external subtitle view to the player's own.
        Tracks tracks = player.getCurrentTracks();
        TrackSelectionParameters.Builder builder = player.getTrackSelectionParameters().buildUpon();
        if (trackType == C.TRACK_TYPE_TEXT) {
            builder.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false);
            subtitleView.setVisibility(View.GONE);
            playerView.getSubtitleView().setVisibility(View.VISIBLE);
        }
        Tracks.Group group = tracks.getGroups().get(trackInfo.getTrackIndex());
        if (group.getType() == trackType) {
            builder.setOverrideForType(new TrackSelectionOverride(group.getMediaTrackGroup(), trackInfo.getFormatIndex()));
        }
        player.setTrackSelectionParameters(builder.build());
    }
}
