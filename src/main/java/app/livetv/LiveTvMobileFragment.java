/*
 * Runs the phone-layout live TV screen. It inflates the mobile binding, copies its views into
 * fields shared with the parent fragment, and routes clicks on the overlay panel's buttons through
 * a single onClick dispatch keyed by view id. The panel's volume and brightness seek bars are
 * mapped onto the music stream volume and the system and window brightness. setupViews reads from
 * binding, so it depends on the binding already having been created.
 */
package app.livetv;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.media3.ui.AspectRatioFrameLayout;

import com.eldevan.online.R;
import com.eldevan.online.base.ParentalControl;
import com.eldevan.online.base.PlayerActivity;
import databinding.FragmentLiveMobileBinding;

public class LiveTvMobileFragment
        extends LiveTvFragment<FragmentLiveMobileBinding>
        implements SeekBar.OnSeekBarChangeListener {
    public static final int DEFAULT_FLAG = 0;

    // ===== Controls =====
    public ImageButton backButton;
    public ImageButton fullSearchButton;
    public ImageButton fullCatchButton;
    public ImageButton resolutionButton;
    public ImageButton previousButton;
    public ImageButton nextButton;
    public ImageButton playButton;
    public ImageButton subtitleButton;
    public ImageButton audioButton;
    public SeekBar brightnessSeekBar;
    public SeekBar volumeSeekBar;
    public View clickView;

    // ===== Audio =====
    public AudioManager audioManager;
    public int currentVolume;       // stream volume read when the views are set up
    /**
     * Makes sure the write-settings screen is opened at most once per fragment instance. Nothing
     * shown resets it, so after the first request, brightness drags do nothing until the
     * permission is granted.
     */
    public boolean writeSettingsRequested = false;

    @Override
    public final FragmentLiveMobileBinding createBinding(LayoutInflater inflater, ViewGroup parent) {
        // Inflates with attachToRoot false, so the caller attaches the view. The null argument
        // means no binding component is used.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_live_mobile, parent, false, null);
    }

    @Override
    public final void setupViews() {
        PlayerActivity.finishIfInPip();
        PlayerActivity.finishIfInPip();
        // Copies the binding views into fields the parent fragment works with. Leaving any of them
        // unassigned would leave that field null for the shared logic.
        categoryGrid = binding.categoryGrid;
        channelGrid = binding.channelGrid;
        epgList = binding.epgList;
        clockButton = binding.clockButton;
        favoriteButton = binding.favoriteButton;
        playerView = binding.playerView;
        categorySearchInput = binding.categorySearchInput;
        channelSearchInput = binding.channelSearchInput;
        channelNameText = binding.channelNameText;
        epgPanel = binding.epgPanel;
        placeholderImage = binding.placeholderImage;
        leftLayout = binding.leftLayout;
        numberEntryText = binding.numberEntryText;
        favoriteIcon = binding.favoriteIcon;
        rootLayout = binding.rootLayout;
        liveLabel = binding.liveLabel;
        breadcrumbText = binding.breadcrumbText;
        watchingText = binding.watchingText;

        // These views sit inside the EPG panel and are looked up on it by id rather than through
        // generated binding fields.
        epgTime      = binding.epgPanel.findViewById(R.id.txt_current_time);
        epgTitle     = binding.epgPanel.findViewById(R.id.txt_current_program);
        nextTime     = binding.epgPanel.findViewById(R.id.txt_next_time);
        nextTitle   = binding.epgPanel.findViewById(R.id.txt_next_program);
        categoryTitle= binding.epgPanel.findViewById(R.id.txt_group);
        channelTitle  = binding.epgPanel.findViewById(R.id.txt_channel_name);
        resolutionText  = binding.epgPanel.findViewById(R.id.txt_resolution);
        bitrateText  = binding.epgPanel.findViewById(R.id.txt_bitrate);
        drmText  = binding.epgPanel.findViewById(R.id.txt_drm);
        decoderText  = binding.epgPanel.findViewById(R.id.txt_decoder);
        channelLogo = binding.epgPanel.findViewById(R.id.channel_image);
        lockButton = binding.epgPanel.findViewById(R.id.btn_lock);
        epgProgress = binding.epgPanel.findViewById(R.id.seekBar);
        // The EPG progress bar is a percentage, 0 to 100.
        epgProgress.setMax(100);

        fullCatchButton = binding.epgPanel.findViewById(R.id.btn_full_catch);
        subtitleButton = binding.epgPanel.findViewById(R.id.image_subtitle);
        audioButton = binding.epgPanel.findViewById(R.id.image_audio);
        backButton = binding.epgPanel.findViewById(R.id.btn_back);
        favoriteIconButton = binding.epgPanel.findViewById(R.id.btn_full_fav);
        fullSearchButton = binding.epgPanel.findViewById(R.id.btn_full_search);
        resolutionButton = binding.epgPanel.findViewById(R.id.btn_resolution);
        clickView = binding.epgPanel.findViewById(R.id.view_click);
        nextButton = binding.epgPanel.findViewById(R.id.btn_next);
        playButton = binding.epgPanel.findViewById(R.id.btn_play);
        previousButton = binding.epgPanel.findViewById(R.id.btn_previous);
        volumeSeekBar = binding.epgPanel.findViewById(R.id.volume_seekbar);
        brightnessSeekBar = binding.epgPanel.findViewById(R.id.bright_seekbar);
        // The fragment listens to both seek bars, and onProgressChanged tells them apart by view
        // id.
        volumeSeekBar.setOnSeekBarChangeListener(this);
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        volumeSeekBar.setMax(100);  // 0–100%
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Casting to float first avoids integer division truncating to 0. For example, volume 7 of
        // a maximum of 15 gives 7/15*100 = 46.67, which the int cast truncates to 46.
        int percentVolume =  (int)((float) currentVolume / maxVolume * 100f);
        volumeSeekBar.setProgress(percentVolume);
        brightnessSeekBar.setOnSeekBarChangeListener(this);
        // The range 0 to 255 matches the system brightness setting, so progress values are read
        // and written without scaling.
        brightnessSeekBar.setMax(255);
        // Set initial progress from current system brightness
        int currentBrightness = Settings.System.getInt(getActivity().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 0);
        // Falls back to 0 if the brightness setting cannot be read.
        brightnessSeekBar.setProgress(currentBrightness);
        // Every panel control shares the same onClick dispatch below.
        lockButton.setOnClickListener(this);
        fullCatchButton.setOnClickListener(this);
        fullSearchButton.setOnClickListener(this);
        favoriteIconButton.setOnClickListener(this);
        resolutionButton.setOnClickListener(this);
        subtitleButton.setOnClickListener(this);
        audioButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        clickView.setOnClickListener(this);
        // Tapping the video only reveals the panel while playback is set to play. When paused,
        // taps do nothing, and hiding the panel is handled by clickView.
        playerView.getVideoSurfaceView().setOnClickListener(v -> {
            if(player !=null &&  player.getPlayWhenReady()) {
                if (epgPanel.getVisibility() != View.VISIBLE) {
                    epgPanel.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    public final void onClick(View view) {


        // Each branch handles one view id and returns, so at most one action runs per click.
        if (view.getId() ==  R.id.btn_back) {
            setFullScreen(false);
            return;
        }else if (view.getId() ==  R.id.btn_catch_up||view.getId() ==R.id.btn_full_catch) {
          openEpgDetails();
            return;
        }else if (view.getId() ==  R.id.image_subtitle) {
            showSubtitleTracks();
            return;
        }else if (view.getId() ==  R.id.image_audio) {
            showAudioTracks();
            return;
        }else
        if (view.getId() == R.id.btn_fav||view.getId() ==R.id.btn_full_fav) {
            // The icon is updated first, then the toast picks its message from
            // selectedChannel.is_favorite(). toggleFavorite then receives the channel along with
            // the second entry of selectedIndices.
            if (selectedChannel != null) {
                updateFavoriteState(!selectedChannel.is_favorite());

                if (selectedChannel.is_favorite()) {
                    Toast.makeText(requireContext(), wordModels.getChannel_removed_from_fav(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(requireContext(), wordModels.getChannel_added_to_fav(), Toast.LENGTH_SHORT).show();
                }
                toggleFavorite(selectedChannel, selectedIndices[1]);

            }
            return;
        } else if (view.getId() == R.id.btn_resolution) {
            // Resizing only applies while playback is set to play. FILL switches to FIT, and any
            // other mode, including FIT, switches to FILL.
            if (player != null && player.getPlayWhenReady()) {

                // Toggle between fit and fill modes
                if (playerView.getResizeMode() == AspectRatioFrameLayout.RESIZE_MODE_FILL) {
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                } else {
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                }
            }
            return;
        }  else if (view.getId() ==  R.id.btn_full_search) {
            // The panel is hidden before the search dialog opens so the two do not overlap.
            epgPanel.setVisibility(View.GONE);
            showSearchDialog();
            return;
        } else if (view.getId() ==  R.id.btn_lock) {
            if (selectedChannel != null) {
                // A category-level lock takes precedence, and the channel's own lock cannot change
                // while it applies. A locked channel goes through showChannelLock to be unlocked,
                // while an unlocked channel is locked straight away with no prompt.
                if (ParentalControl.isCategoryLocked(appHelper, selectedChannel.getCategory_id(), selectedChannel.getCategory_name())) {
                    Toast.makeText(requireContext(), wordModels.getChannel_locked_default(), Toast.LENGTH_SHORT).show();
                } else {
                    if (selectedChannel.is_locked()) {
                        showChannelLock(selectedChannel, selectedIndices[1], 4);
                    } else {

                        updateLockIcon(!selectedChannel.is_locked());
                        if (selectedChannel.is_locked()) {
                            Toast.makeText(requireContext(), wordModels.getChannel_unlocked(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(requireContext(), wordModels.getChannel_locked(), Toast.LENGTH_SHORT).show();
                        }
                        toggleLock(selectedChannel, selectedIndices[1]);

                    }
                }
            }
            return;
        } else if (view.getId() ==  R.id.btn_next) {
            nextChannel();
            return;
        } else if (view.getId() ==  R.id.btn_previous) {
            previousChannel();
            return;
        } else if (view.getId() ==  R.id.btn_play) {
            // Toggles playWhenReady and swaps the icon so it shows the action the next tap will
            // perform.
            if (player != null) {
                if (player.getPlayWhenReady()) {
                    player.setPlayWhenReady(false); // Pause
                    playButton.setImageResource(R.drawable.ic_play);
                } else {
                    player.setPlayWhenReady(true); // Play
                    playButton.setImageResource(R.drawable.ic_pause);
                }
            }
            return;
        } else if (view.getId() ==  R.id.view_click) {
            if (epgPanel.getVisibility() == View.VISIBLE) {
                // Cancels the pending auto-hide callback so it does not fire later against a panel
                // that is already hidden.
                handler.removeCallbacks(hideRunnable);
                epgPanel.setVisibility(View.GONE);
            }
            return;
        }

    }

    @Override
    public final void setControlsVisible(boolean visible) {

    }

    @Override
    public final boolean onKeyEvent(KeyEvent event) {
        // Returning false leaves every key event unconsumed for other handlers.
        return false;
    }


    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only changes made by the user are acted on, so the setProgress calls in setupViews do
        // not write volume or brightness back.
        if (fromUser) {
            if (seekBar.getId() == R.id.volume_seekbar) {
                // Maps the percentage to stream steps with integer math. For example, a maximum of
                // 15 at progress 50 gives 15*50/100 = 7. The flag value 0 requests no volume UI.
                int volume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * progress / 100;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            } else if (seekBar.getId() == R.id.bright_seekbar) {
                // Writing system settings needs the write-settings permission. Without it, the
                // settings page is opened once and every later drag is ignored.
                if (!Settings.System.canWrite(requireContext())) {
                    if (!writeSettingsRequested) {
                        // First time, request permission
                        writeSettingsRequested = true;
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        // The package URI makes the settings screen open on this app's own entry.
                        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                        startActivity(intent);
                        return;
                    } else {
                        // Permission already requested once, but still not granted
                        return;
                    }
                } else {
                    // Permission granted: switch to manual brightness mode
                    Settings.System.putInt(getActivity().getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS_MODE,
                            Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);

                    //  Set brightness value (0-255)
                    Settings.System.putInt(getActivity().getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS,
                            progress);
                    // Setting the window's brightness as well applies the change to this window
                    // immediately. For example, progress 128 gives 128/255 ≈ 0.502.
                    Window window = getActivity().getWindow();
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    layoutParams.screenBrightness = progress / 255f;
                    window.setAttributes(layoutParams);
                }
            }
        }


    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {

    }
}
