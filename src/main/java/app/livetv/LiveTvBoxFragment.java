/*
 * Handles remote-control input for the live TV screen and binds the views that input steers.
 * setupViews copies every widget out of FragmentLiveBinding and the EPG panel into fields, sets
 * the panel captions from wordModels, and registers this fragment as click and focus listener on
 * the panel controls. onClick then routes those clicks to pages, the search dialog, favorites and
 * locks. onKeyEvent reads and moves state shared across these methods: savedIndices,
 * currentIndices and selectedIndices, isFullScreen, panelState and the number-entry buffer.
 * setControlsVisible swaps the panel between its buttons row and its actions row, and
 * onFocusChange keeps the auto-hide timer restarting while focus moves within the panel.
 */
package app.livetv;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.eldevan.online.R;
import com.eldevan.online.base.BaseFragment;
import com.eldevan.online.base.CustomSections;
import com.eldevan.online.base.PlayerActivity;
import com.eldevan.online.base.ParentalControl;
import com.eldevan.online.models.EPGChannel;
import com.eldevan.online.pages.MainActivity;

import databinding.FragmentLiveBinding;
import state.ViewStateMachine;

/**
 * Live TV screen on FragmentLiveBinding. It routes remote keys between the category and channel grids,
 * the search inputs and the full-screen EPG panel, and listens for focus on the panel controls to
 * restart the auto-hide timer.
 */
public class LiveTvBoxFragment extends LiveTvFragment<FragmentLiveBinding> implements View.OnFocusChangeListener {

    /**
     * Captions of the EPG panel controls. setupViews finds them inside epgPanel and sets their
     * text from wordModels there, so they are null until setupViews has run.
     */
    public TextView vodLabel;
    public TextView searchLabel;
    public TextView seriesLabel;
    public TextView favLabel;
    public TextView subtitleLabel;
    public TextView lockLabel;
    /**
     * The two rows of the EPG panel that setControlsVisible shows one at a time: buttonsLayout
     * while the controls are shown and actionsLayout otherwise.
     */
    public ConstraintLayout buttonsLayout;
    public ConstraintLayout actionsLayout;


    /**
     * Panel controls whose focus restarts the auto-hide timer and whose clicks are routed by
     * onClick. epgButton takes focus when the controls appear. In full screen, Left is swallowed
     * at epgButton and Right at audioButton, the two ends of the row.
     */
    public ImageButton epgButton;
    public ImageButton vodButton;
    public ImageButton seriesButton;
    public ImageButton searchButton;
    public ImageButton subtitleButton;
    public ImageButton audioButton;

    /**
     * Captions for the previous-channel, next-channel, audio-track and EPG controls, found inside
     * the panel and given their text in setupViews.
     */
    public TextView previousChannelLabel;
    public TextView nextChannelLabel;
    public TextView audioTrackLabel;
    public TextView epgLabel;

    /**
     * Makes both search inputs focusable, in touch mode too, and clickable just before DPAD_UP
     * sends focus to one of them. requestFocus returns false on a view that can't take focus, and
     * onKeyEvent returns that result, so without this step Up on the top row could go unhandled.
     */
    public final void makeRowsFocusable() {
        categorySearchInput.setFocusable(true);
        categorySearchInput.setFocusableInTouchMode(true);
        categorySearchInput.setClickable(true);

        channelSearchInput.setFocusable(true);
        channelSearchInput.setFocusableInTouchMode(true);
        channelSearchInput.setClickable(true);
    }


    /**
     * Acts only on key-down; a key-up or any other action falls through to the false at the end. A
     * true result means the key is consumed here and false means it is not handled. The order of
     * checks matters: a visible child fragment sees the key first, then full-screen Up and Down,
     * then the switch.
     */
    @Override
    public final boolean onKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // While the fragment in childFrameLayout is visible it owns every key: Back pops it
            // off the child back stack, and any other key goes to its own onKeyEvent, whose result
            // is returned as is, so nothing below runs.
            if (getChildFragmentManager().findFragmentById(R.id.childFrameLayout) != null
                    && ((BaseFragment) getChildFragmentManager().findFragmentById(R.id.childFrameLayout)).isVisible()) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    getChildFragmentManager().popBackStack();
                    return true;
                }
                return ((BaseFragment) getChildFragmentManager().findFragmentById(R.id.childFrameLayout)).onKeyEvent(event);
            }

            int key = event.getKeyCode();

            // savedIndices holds the rows under the cursor: rewind, fast-forward, back and
            // wrap-around below move them, and back compares them with currentIndices, the
            // playing pair.

            if (isFullScreen) {
                // Handle channel switching in full screen mode
                if (key == KeyEvent.KEYCODE_DPAD_UP) {
                    // In full screen, Up plays the next channel and Down the previous one, and
                    // both are consumed here before the switch sees the key.
                    nextChannel();
                    return true;
                } else if (key == KeyEvent.KEYCODE_DPAD_DOWN) {
                    previousChannel();
                    return true;
                }
            }

            switch (key) {
                // F5 or the yellow key toggles the favorite mark and is consumed in every case. In
                // full screen it acts on selectedChannel. Otherwise it acts on the channel under
                // the channel cursor, savedIndices[1]. The toast is picked from is_favorite() as
                // read after updateFavoriteState and before toggleFavorite.
                case KeyEvent.KEYCODE_F5:
                case KeyEvent.KEYCODE_PROG_YELLOW:
                    if (isFullScreen) {
                        if (selectedChannel != null) {
                            updateFavoriteState(!selectedChannel.is_favorite()); // this is for selected channel
                            if (selectedChannel.is_favorite()) {
                                Toast.makeText(getContext(), wordModels.getChannel_removed_from_fav(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getContext(), wordModels.getChannel_added_to_fav(), Toast.LENGTH_SHORT).show();
                            }
                            toggleFavorite(selectedChannel, selectedIndices[1]);
                            return true;
                        }
                    } else if (savedIndices[1] < channels.size()) {
                        EPGChannel channel = channels.get(savedIndices[1]);
                        if (channel != null) {
                            updateFavoriteState(!channel.is_favorite()); // this is for current channel
                            if (channel.is_favorite()) {
                                Toast.makeText(getContext(), wordModels.getChannel_removed_from_fav(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getContext(), wordModels.getChannel_added_to_fav(), Toast.LENGTH_SHORT).show();
                            }
                            toggleFavorite(channel, selectedIndices[1]);
                            return true;
                        }
                    }
                    return true;
                // Channel Up and Down switch channels only in full screen. Otherwise they return
                // false and are not handled here.
                case KeyEvent.KEYCODE_CHANNEL_UP:
                    if (isFullScreen) {
                        nextChannel();
                        return true;
                    }
                    return false;
                case KeyEvent.KEYCODE_CHANNEL_DOWN:
                    if (isFullScreen) {
                        previousChannel();
                        return true;
                    }
                    return false;
                // Rewind moves the focused grid's cursor up ten rows. The compound assignment both
                // stores the new row in savedIndices and yields the position to select. It moves
                // only from a row above 10: from 23 it goes to 13, and from 10 or less it stays
                // put. In full screen the key is not handled. With neither grid focused it is
                // consumed and does nothing.
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                    if (isFullScreen) {
                        return false;
                    }
                    if (categoryGrid.hasFocus()) {
                        if (savedIndices[0] > 10) {
                            int position = savedIndices[0] -= 10;
                            categoryGrid.setSelectedPosition(position);
                            return true;
                        }
                    } else if (channelGrid.hasFocus()) {
                        if (savedIndices[1] > 10) {
                            int position = savedIndices[1] -= 10;
                            channelGrid.setSelectedPosition(position);
                        }
                    }
                    return true;
                // Fast-forward moves ten rows down only while the row is below size minus 11, so a
                // jump lands at most on size minus 2. With 50 categories, row 38 goes to 48, while
                // row 39 stays put. Like rewind, it is consumed outside full screen even when
                // nothing moves.
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                    if (isFullScreen) {
                        return false;
                    }
                    if (categoryGrid.hasFocus()) {
                        if (savedIndices[0] < categories.size() - 11) {
                            int position = savedIndices[0] += 10;
                            categoryGrid.setSelectedPosition(position);
                            return true;
                        }
                    } else if (channelGrid.hasFocus()) {
                        if (savedIndices[1] < channels.size() - 11) {
                            int position = savedIndices[1] += 10;
                            channelGrid.setSelectedPosition(position);
                        }
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_UP: {
                    if (isFullScreen) {
                        switch (ViewStateMachine.ordinal(panelState)) {
                            case 0:
                            case 1:
                                epgPanel.setVisibility(View.GONE);
                                return true;
                            case 2:
                                panelState = 2;
                                setControlsVisible(false);
                                return true;
                        }
                        return false;
                    }
                    // With the clock or favorite button focused, Up is swallowed so focus cannot
                    // leave that pair upward.
                    if (clockButton.hasFocus() || favoriteButton.hasFocus()) return true;
                    // Up from a grid's top row goes to that grid's search input, and Up from a
                    // search input wraps to the grid's last row. The top-row test reads
                    // savedIndices, not the grid's own selection.
                    if (categoryGrid.hasFocus() && savedIndices[0] == 0) {
                        makeRowsFocusable();
                        return categorySearchInput.requestFocus();
                    }
                    if (channelGrid.hasFocus() && savedIndices[1] == 0) {
                        makeRowsFocusable();
                        return channelSearchInput.requestFocus();
                    }
                    if (categorySearchInput.hasFocus()) {
                        categoryGrid.requestFocus();
                        categoryGrid.setSelectedPosition(categories.size() - 1);
                        return true;
                    }
                    if (channelSearchInput.hasFocus()) {
                        channelGrid.requestFocus();
                        channelGrid.setSelectedPosition(channels.size() - 1);
                        return true;
                    }
                    return false;
                }
                case KeyEvent.KEYCODE_F6:
                case KeyEvent.KEYCODE_PROG_BLUE:
                    // F6 or the blue key opens the search dialog
                    showSearchDialog();
                    return true;
                // Back unwinds one layer per press. A visible EPG panel is hidden first; otherwise
                // full screen is left; otherwise the grids return to the playing channel. Only
                // when none of these applies does it return false.
                case KeyEvent.KEYCODE_BACK:
                    // Hiding the panel also hides its controls and sets panelState to 2. The
                    // search button in onClick takes the same three steps before opening its
                    // dialog.
                    if (epgPanel.getVisibility() == View.VISIBLE) {
                        epgPanel.setVisibility(View.GONE);
                        setControlsVisible(false);
                        panelState = 2;
                        return true;
                    }
                    if (isFullScreen) {
                        setFullScreen(false);
                        return true;
                    }
                    // If only the channel moved within the playing category, the channel grid
                    // returns to the playing channel. If the category changed, the category is
                    // restored before the channel. With nothing played yet (currentIndices still
                    // -1, the saved channel's PIN dismissed) there is none, and back goes on.
                    if (savedIndices[1] != currentIndices[1] && savedIndices[0] == currentIndices[0]) {
                        channelGrid.setSelectedPosition(currentIndices[1]);
                        return true;
                    } else if (savedIndices[0] != currentIndices[0] && currentIndices[0] != -1) {
                        categoryGrid.setSelectedPosition(currentIndices[0]);
                        // savedIndices[0] follows the restored category, so later checks see the
                        // cursor back on the playing category.
                        savedIndices[0] = currentIndices[0];
                        // The adapter's highlight is moved by hand, and both the old and the new
                        // row are notified so each redraws. selectCategory then runs with the
                        // playing category before channelGrid is set to the playing channel's row.
                        int previous = categoryAdapter.selectedPosition;
                        categoryAdapter.selectedPosition = currentIndices[0];
                        categoryAdapter.notifyItemChanged(previous);
                        categoryAdapter.notifyItemChanged(categoryAdapter.selectedPosition);
                        selectCategory(currentIndices[0]);
                        channelGrid.setSelectedPosition(currentIndices[1]);
                        return true;
                    }
                    return false;
                // In full screen, Right plays the next channel when panelState is 2 and is
                // swallowed on audioButton; any other case returns false. Outside full screen it
                // moves from the category grid to the channel grid, then from the channel grid to
                // the favorite button.
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (isFullScreen) {
                        if (panelState == 2) {
                            nextChannel();
                            return true;
                        } else if (audioButton.hasFocus()) {
                            // If at last item, pressing right does nothing
                            return true;
                        }
                        return false;
                    }
                    if (categoryGrid.hasFocus()) {
                        channelGrid.requestFocus();
                        return true;
                    } else if (channelGrid.hasFocus()) {
                        // The clock and favorite buttons are made focusable here, and Left from
                        // the favorite button clears that again. In between, focus search from the
                        // grids skips them until Right from the channel grid restores it.
                        clockButton.setFocusable(true);
                        favoriteButton.setFocusable(true);
                        return favoriteButton.requestFocus();
                    }
                    return false;
                // Left mirrors Right. In full screen it plays the previous channel when panelState
                // is 2 and is swallowed on epgButton. Outside full screen it moves from the
                // channel grid to the category grid and from the favorite button back to the
                // channel grid. Left in the category grid or on the clock button returns false.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (isFullScreen) {
                        if (panelState == 2) {
                            previousChannel();
                            return true;
                        } else if (epgButton.hasFocus()) {
                            // If at first item, pressing left does nothing
                            return true;
                        }
                        return false;
                    }
                    if (channelGrid.hasFocus()) {
                        categoryGrid.requestFocus();
                        return true;
                    } else if (favoriteButton.hasFocus()) {
                        clockButton.setFocusable(false);
                        favoriteButton.setFocusable(false);
                        channelGrid.requestFocus();
                        return true;
                    }
                    return false;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (isFullScreen) {
                        if (epgPanel.getVisibility() == View.GONE) {
                            epgPanel.setVisibility(View.VISIBLE);
                            handler.removeCallbacks(hideRunnable);
                            scheduleHide();
                            return true;
                        }
                        switch (ViewStateMachine.ordinal(panelState)) {
                            case 0:
                                panelState = 2;
                                return true;
                            case 1:
                                panelState = 3;
                                setControlsVisible(true);
                                return true;
                            case 2:
                                return true;
                        }
                        return false;
                    }

                    // Outside full screen, Down is swallowed on the clock and favorite buttons.
                    // From a search input it returns to the grid row stored in savedIndices, and
                    // from a grid's last row it wraps to row 0, resetting savedIndices to match.
                    // Any other Down returns false.
                    if (clockButton.hasFocus() || favoriteButton.hasFocus()) return true;
                    if (categorySearchInput.hasFocus()) {
                        categoryGrid.requestFocus();
                        categoryGrid.setSelectedPosition(savedIndices[0]);
                        return true;
                    }
                    if (channelSearchInput.hasFocus()) {
                        channelGrid.requestFocus();
                        channelGrid.setSelectedPosition(savedIndices[1]);
                        return true;
                    }
                    if (categoryGrid.hasFocus() && savedIndices[0] == categories.size() - 1) {
                        savedIndices[0] = 0;
                        categoryGrid.setSelectedPosition(0);
                        return true;
                    }
                    if (channelGrid.hasFocus() && savedIndices[1] == channels.size() - 1) {
                        savedIndices[1] = 0;
                        channelGrid.setSelectedPosition(0);
                        return true;
                    }
                    return false;
                // Center leaves full screen only while the EPG panel is hidden. With the panel
                // shown, or outside full screen, it returns false and is not handled here.
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    if (isFullScreen && epgPanel.getVisibility() == View.GONE) {
                        setFullScreen(false);
                        return true;
                    }
                    return false;
                // The red key opens the films page. The green key below runs setupViews again,
                // which re-reads every view field and re-registers the captions and listeners.
                case KeyEvent.KEYCODE_PROG_RED:
                    openFilmsPage();
                    return true;
                case KeyEvent.KEYCODE_PROG_GREEN:
                    setupViews();
                    return true;
                // A leading zero is dropped. With numberEntry empty, 0 only shows the entry text,
                // so 0 then 5 gives 5, while 1 then 0 gives 10.
                case KeyEvent.KEYCODE_0:
                    // Any digit key makes numberEntryText visible, even a zero that leaves the
                    // buffer unchanged.
                    if (numberEntryText.getVisibility() == View.GONE) {
                        numberEntryText.setVisibility(View.VISIBLE);
                    }
                    if (!numberEntry.isEmpty()) {
                        numberEntry += "0";

                        channelNumber = Integer.parseInt(numberEntry);

                        updateNumberEntry();
                        return true;
                    }
                    return true;
                // Each digit is appended to numberEntry and the whole buffer is parsed into
                // channelNumber before updateNumberEntry is called, so pressing 1, 2, 0 sets it
                // to 1, then 12, then 120. The cases for 2 to 9 repeat this.
                case KeyEvent.KEYCODE_1:
                    if (numberEntryText.getVisibility() == View.GONE) {
                        numberEntryText.setVisibility(View.VISIBLE);
                    }
                    numberEntry += "1";

                    channelNumber = Integer.parseInt(numberEntry);

                    updateNumberEntry();
                    return true;
                case KeyEvent.KEYCODE_2:
                    if (numberEntryText.getVisibility() == View.GONE) {
                        numberEntryText.setVisibility(View.VISIBLE);
                    }
                    numberEntry += "2";

                    channelNumber = Integer.parseInt(numberEntry);

                    updateNumberEntry();
                    return true;
                case KeyEvent.KEYCODE_3:
                    if (numberEntryText.getVisibility() == View.GONE) {
                        numberEntryText.setVisibility(View.VISIBLE);
                    }
                    numberEntry += "3";

                    channelNumber = Integer.parseInt(numberEntry);

                    updateNumberEntry();
                    return true;
                case KeyEvent.KEYCODE_4:
                    if (numberEntryText.getVisibility() == View.GONE) {
                        numberEntryText.setVisibility(View.VISIBLE);
                    }
                    numberEntry += "4";

                    channelNumber = Integer.parseInt(numberEntry);

                    updateNumberEntry();
                    return true;
                case KeyEvent.KEYCODE_5:
                    if (numberEntryText.getVisibility() == View.GONE) {
                        numberEntryText.setVisibility(View.VISIBLE);
                    }
                    numberEntry += "5";

                    channelNumber = Integer.parseInt(numberEntry);

                    updateNumberEntry();
                    return true;
                case KeyEvent.KEYCODE_6:
                    if (numberEntryText.getVisibility() == View.GONE) {
                        numberEntryText.setVisibility(View.VISIBLE);
                    }
                    numberEntry += "6";

                    channelNumber = Integer.parseInt(numberEntry);

                    updateNumberEntry();
                    return true;
                case KeyEvent.KEYCODE_7:
                    if (numberEntryText.getVisibility() == View.GONE) {
                        numberEntryText.setVisibility(View.VISIBLE);
                    }
                    numberEntry += "7";

                    channelNumber = Integer.parseInt(numberEntry);

                    updateNumberEntry();
                    return true;
                case KeyEvent.KEYCODE_8:
                    if (numberEntryText.getVisibility() == View.GONE) {
                        numberEntryText.setVisibility(View.VISIBLE);
                    }
                    numberEntry += "8";

                    channelNumber = Integer.parseInt(numberEntry);

                    updateNumberEntry();
                    return true;
                case KeyEvent.KEYCODE_9:
                    if (numberEntryText.getVisibility() == View.GONE) {
                        numberEntryText.setVisibility(View.VISIBLE);
                    }
                    numberEntry += "9";

                    channelNumber = Integer.parseInt(numberEntry);

                    updateNumberEntry();
                    return true;
                default:
                    return false;
            }

        }

        return false;
    }

    /**
     * Inflates fragment_live without attaching it to container. Container is passed only for its
     * layout parameters, and the null last argument means no DataBindingComponent is used.
     */
    @Override
    public final FragmentLiveBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_live, container, false, null);
    }

    /**
     * Copies the views out of binding into the fields that the key and click handlers use, then
     * sets captions and listeners. epgPanel is assigned before any of the lookups below read it.
     */
    @Override
    public final void setupViews() {
        PlayerActivity.finishIfInPip();
        PlayerActivity.finishIfInPip();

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
        // Every lookup from here on searches inside the EPG panel. If an id is not found the field
        // stays null, and the setText or listener calls below would then throw
        // NullPointerException.
        previousChannelLabel = epgPanel.findViewById(R.id.txt_left);
        nextChannelLabel = binding.epgPanel.findViewById(R.id.txt_right);
        audioTrackLabel = binding.epgPanel.findViewById(R.id.txt_audio);
        epgLabel = binding.epgPanel.findViewById(R.id.txt_epg);
        vodLabel = binding.epgPanel.findViewById(R.id.txt_vod);
        searchLabel = binding.epgPanel.findViewById(R.id.txt_search);
        seriesLabel = binding.epgPanel.findViewById(R.id.txt_bottom_series);
        favLabel = binding.epgPanel.findViewById(R.id.txt_fav);
        subtitleLabel = binding.epgPanel.findViewById(R.id.txt_subtitle);
        lockLabel = binding.epgPanel.findViewById(R.id.txt_lock);
        buttonsLayout = binding.epgPanel.findViewById(R.id.ly_buttons);
        actionsLayout = binding.epgPanel.findViewById(R.id.ly_actions);
        epgButton = binding.epgPanel.findViewById(R.id.image_epg);
        lockButton = binding.epgPanel.findViewById(R.id.image_lock);
        vodButton = binding.epgPanel.findViewById(R.id.image_vod);
        seriesButton = binding.epgPanel.findViewById(R.id.image_series);
        subtitleButton = binding.epgPanel.findViewById(R.id.image_subtitle);
        audioButton = binding.epgPanel.findViewById(R.id.image_audio);
        favoriteIconButton = binding.epgPanel.findViewById(R.id.image_fav);
        searchButton = binding.epgPanel.findViewById(R.id.image_search);
        epgProgress = binding.epgPanel.findViewById(R.id.seekBar);
        epgTime = binding.epgPanel.findViewById(R.id.txt_current_time);
        epgTitle = binding.epgPanel.findViewById(R.id.txt_current_program);
        nextTime = binding.epgPanel.findViewById(R.id.txt_next_time);
        nextTitle = binding.epgPanel.findViewById(R.id.txt_next_program);
        categoryTitle = binding.epgPanel.findViewById(R.id.txt_group);
        channelTitle = binding.epgPanel.findViewById(R.id.txt_channel_name);
        bitrateText = binding.epgPanel.findViewById(R.id.txt_bitrate);
        drmText = binding.epgPanel.findViewById(R.id.txt_drm);
        decoderText = binding.epgPanel.findViewById(R.id.txt_decoder);
        resolutionText = binding.epgPanel.findViewById(R.id.txt_resolution);
        channelLogo = binding.epgPanel.findViewById(R.id.channel_image);
        // Captions come from wordModels, which must already be populated when setupViews runs.
        previousChannelLabel.setText(wordModels.getPrevious_channel());
        nextChannelLabel.setText(wordModels.getNext_channel());
        audioTrackLabel.setText(wordModels.getAudio_track());
        epgLabel.setText(wordModels.getEpg());
        vodLabel.setText(wordModels.getMovies());
        searchLabel.setText(wordModels.getSearch());
        seriesLabel.setText(wordModels.getSeries());
        favLabel.setText(wordModels.getFavorite());
        subtitleLabel.setText(wordModels.getSubtitle());
        lockLabel.setText(wordModels.getLock_channel());

        // Each panel control gets this fragment as its focus listener, which restarts the
        // auto-hide timer, and as its click listener, which routes by view id in onClick.
        epgButton.setOnFocusChangeListener(this);
        vodButton.setOnFocusChangeListener(this);
        seriesButton.setOnFocusChangeListener(this);
        favoriteIconButton.setOnFocusChangeListener(this);
        searchButton.setOnFocusChangeListener(this);
        subtitleButton.setOnFocusChangeListener(this);
        audioButton.setOnFocusChangeListener(this);
        lockButton.setOnFocusChangeListener(this);
        epgButton.setOnClickListener(this);
        vodButton.setOnClickListener(this);
        seriesButton.setOnClickListener(this);
        favoriteIconButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        subtitleButton.setOnClickListener(this);
        audioButton.setOnClickListener(this);
        lockButton.setOnClickListener(this);
        // Bind optional quick "Kids" shortcut if present in layout
        View lyKids =binding.epgPanel.findViewById(R.id.ly_kids);
        // A shortcut that is present is made focusable and clickable in code so the D-pad can
        // reach it and its click reaches onClick. It also restarts the auto-hide timer on focus
        // like the other panel controls. A null lookup simply skips that shortcut.
        if (lyKids != null) {
            lyKids.setFocusable(true);
            lyKids.setClickable(true);
            lyKids.setOnFocusChangeListener(this);
            lyKids.setOnClickListener(this);
        }
        View lyNetflix = binding.epgPanel.findViewById(R.id.ly_netflix);
        if (lyNetflix != null) {
            lyNetflix.setFocusable(true);
            lyNetflix.setClickable(true);
            lyNetflix.setOnFocusChangeListener(this);
            lyNetflix.setOnClickListener(this);
        }

        // Optional Shahid shortcut if present in layout
        View lyShahid =binding.epgPanel.findViewById(R.id.ly_shahid);
        if (lyShahid != null) {
            lyShahid.setFocusable(true);
            lyShahid.setClickable(true);
            lyShahid.setOnFocusChangeListener(this);
            lyShahid.setOnClickListener(this);
        }

        // Optional Quran shortcut if present in layout
        View lyQuran = binding.epgPanel.findViewById(R.id.ly_quran);
        if (lyQuran != null) {
            lyQuran.setFocusable(true);
            lyQuran.setClickable(true);
            lyQuran.setOnFocusChangeListener(this);
            lyQuran.setOnClickListener(this);
        }
    }

    // openPage leaves the page on screen as it is, so the section's categories are listed here
    private void showSection() {
        // Order matters here. filterCategories runs first. The adapter then takes the resulting
        // list with its highlight reset to row 0, and notifyDataSetChanged redraws every row
        // because the whole list may differ. selectCategory(0) follows for the first category.
        filterCategories();
        categoryAdapter.categories = categories;
        categoryAdapter.selectedPosition = 0;
        categoryAdapter.notifyDataSetChanged();
        selectCategory(0);
    }

    @Override
    public final void onClick(View view) {
        // Clicks are routed by view id. The four shortcut cases return early, the remaining ids
        // form one if-else chain, and an id matched by none does nothing.
        int viewId = view.getId();
        // The kids, netflix and shahid shortcuts store a filter, mark it pending and reopen the
        // live TV page, which is this one: showSection lists its categories. The quran shortcut
        // stores its filter and opens the series page without marking it pending.
        if (viewId == R.id.ly_kids) {
            Context context = getContext();
            CustomSections.setFilter(context, "kids");
            CustomSections.markPending(context);
            ((MainActivity) mainActivity).openPage("live_tv", null);
            showSection();
            return;
        }
        if (viewId == R.id.ly_netflix) {
            Context context = getContext();
            CustomSections.setFilter(context, "netflix");
            CustomSections.markPending(context);
            ((MainActivity) mainActivity).openPage("live_tv", null);
            showSection();
            return;
        }
        if (viewId == R.id.ly_shahid) {
            Context context = getContext();
            CustomSections.setFilter(context, "shahid");
            CustomSections.markPending(context);
            ((MainActivity) mainActivity).openPage("live_tv", null);
            showSection();
            return;
        }
        if (viewId == R.id.ly_quran) {
            // Filter by Quran and open the series page
            Context context = getContext();
            CustomSections.setFilter(context, "quran");
            openSeriesPage();
            return;
        }
         // The catch-up button and the panel's EPG control both open the EPG details.
         if (view.getId() == R.id.btn_catch_up || view.getId() == R.id.image_epg) {
            openEpgDetails();
        } else if (view.getId() == R.id.image_vod) {
            openFilmsPage();
        } else if (view.getId() == R.id.image_series) {
            // Clearing the filter first means no filter stored by a shortcut, such as quran, is
            // still stored when the series page opens from this button.
            CustomSections.clearFilter(getContext());
            openSeriesPage();
        } else if (view.getId() == R.id.image_search) {
            // Search hides the panel and its controls and sets panelState to 2, the same steps as
            // Back, before the dialog opens.
            epgPanel.setVisibility(View.GONE);
            panelState = 2;
            setControlsVisible(false);
            showSearchDialog();
        } else if (view.getId() == R.id.btn_fav) {
            // The checks keep channels.get from running on an empty list or a stale index, or
            // before anything played (currentIndices -1, the saved channel's PIN dismissed).
            if (channels.isEmpty()) return;
            if (currentIndices[1] < 0 || currentIndices[1] >= channels.size()) return;
            EPGChannel channel = channels.get(currentIndices[1]);
            // As with the yellow key, the toast is picked from is_favorite() read between
            // updateFavoriteState and toggleFavorite. This button acts on the playing channel, at
            // currentIndices[1], whereas image_fav below uses selectedChannel and selectedIndices.
            if (channel != null) {
                updateFavoriteState(!channel.is_favorite());
                if (channel.is_favorite()) {
                    Toast.makeText(getContext(), wordModels.getChannel_removed_from_fav(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), wordModels.getChannel_added_to_fav(), Toast.LENGTH_SHORT).show();
                }
                toggleFavorite(channel, currentIndices[1]);
            }
        } else if (view.getId() == R.id.image_fav) {
            if (selectedChannel != null) {
                updateFavoriteState(!selectedChannel.is_favorite());
                if (selectedChannel.is_favorite()) {
                    Toast.makeText(getContext(), wordModels.getChannel_removed_from_fav(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), wordModels.getChannel_added_to_fav(), Toast.LENGTH_SHORT).show();
                }
                toggleFavorite(selectedChannel, selectedIndices[1]);
            }
        } else if (view.getId() == R.id.image_subtitle) {
            showSubtitleTracks();
        } else if (view.getId() == R.id.image_audio) {
            showAudioTracks();
        } else if (view.getId() == R.id.image_lock) {
            if (selectedChannel != null) {

                // A channel in a locked category cannot be toggled on its own: only the lock toast
                // shows, and no icon or lock state changes.
                if (ParentalControl.isCategoryLocked(appHelper, selectedChannel.getCategory_id(), selectedChannel.getCategory_name())) {
                    Toast.makeText(getContext(), wordModels.getChannel_locked_default(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Unlocking a channel that is locked goes through showChannelLock, passing the
                // channel, its index and 4, instead of toggling directly. Locking an unlocked
                // channel updates the icon, shows a toast picked from is_locked() and calls
                // toggleLock straight away.
                if (selectedChannel.is_locked()) {
                    showChannelLock(selectedChannel, selectedIndices[1], 4);
                } else {
                    updateLockIcon(!selectedChannel.is_locked());
                    if (selectedChannel.is_locked()) {
                        Toast.makeText(getContext(), wordModels.getChannel_unlocked(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), wordModels.getChannel_locked(), Toast.LENGTH_SHORT).show();
                    }
                    toggleLock(selectedChannel, selectedIndices[1]);
                }
            }

        }
    }

    /**
     * Only gaining focus matters. The pending hideRunnable is dropped and scheduleHide is called
     * afresh, so each focus move between panel controls starts the hide over, as full-screen Down
     * does when it opens the panel.
     */
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            handler.removeCallbacks(hideRunnable);
            scheduleHide();
        }
    }

    /**
     * The two rows are exclusive. Showing the controls also focuses epgButton, the first control.
     * Because epgButton has this fragment as its focus listener, that focus change restarts the
     * auto-hide timer too.
     */
    @Override
    public final void setControlsVisible(boolean visible) {
        if (visible) {
            buttonsLayout.setVisibility(View.VISIBLE);
            actionsLayout.setVisibility(View.GONE);
            this.epgButton.requestFocus();
        } else {
            buttonsLayout.setVisibility(View.GONE);
            actionsLayout.setVisibility(View.VISIBLE);
        }
    }
}
