/*
 * Runs a live TV page: it lists channel categories and their channels from a Realm database, plays
 * the chosen channel's stream in an ExoPlayer shown in playerView, and fills the now/next
 * programme panel beside it. onCreateView sets things up in order: the subclass builds the binding
 * and views, restoreState picks the category and channel, then the adapters, subtitle style and
 * listeners are attached, and restoreChannelPosition starts the restored channel. Three index
 * pairs are shared by nearly every method: selectedIndices is the browsed category and channel,
 * currentIndices is the one playing, and savedIndices is the position kept across onStop and used
 * to restore focus. Locked categories and channels go through showChannelLock, and after a right
 * PIN onChannelUnlocked plays the channel. One Handler holds the overlay hide task, the
 * number-entry task and the EPG task, and each is removed before it is replaced.
 */
package app.livetv;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.CaptionStyleCompat;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.eldevan.online.R;
import com.eldevan.online.app.MyApp;
import com.eldevan.online.base.BaseFragment;
import com.eldevan.online.base.CustomSections;
import com.eldevan.online.base.Marker;
import com.eldevan.online.base.ParentalControl;
import com.eldevan.online.base.RealmChangeHandler;
import com.eldevan.online.base.helper.ApiHelper;
import com.eldevan.online.base.helper.AppHelper;
import com.eldevan.online.base.helper.ChannelFlagUpdate;
import com.eldevan.online.base.view.LiveVerticalGridView;
import com.eldevan.online.models.CatchUpEpg;
import com.eldevan.online.models.CategoryModel;
import com.eldevan.online.models.EPGChannel;
import com.eldevan.online.models.TrackInfoObj;
import com.eldevan.online.pages.DispatchLambda;
import com.eldevan.online.pages.MainActivity;
import com.eldevan.online.pages.catchup.ChannelClickHandler;
import com.eldevan.online.pages.catchup.RealmSuccessCallback;
import com.eldevan.online.pages.series.CategoryFilter;
import com.eldevan.online.pages.series.TrackSelectionCallback;

import locks.ChannelLockCallback;

import adapters.ChannelAdapter;
import adapters.ChannelListAdapter;
import adapters.LiveCategoryAdapter;

import api.ApiClient;

import databinding.BindingRoot;

import app.settings.LockDialogFragment;
import app.settings.SearchFragment;
import app.settings.SubtitleTrackFragment;
import app.settings.SettingsCallback;

import epg.EpgDetailFragment;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import actions.Action;

import callbacks.ItemCallback;

import network.ApiCallback;

import selection.IndexedCallback;

import controls.HideControlsTask;

import callbacks.ResultCallback;

import com.eldevan.online.util.AppUtils;
import utils.PlayerFactory;

/**
 * VB is the binding type the subclass returns from createBinding. binding holds it from
 * onCreateView until onDestroyView, which sets it to null. The fragment is registered as the click
 * listener of clockButton and favoriteButton in onCreateView.
 */
public abstract class LiveTvFragment<VB extends BindingRoot> extends BaseFragment implements View.OnClickListener {

    /**
     * This field is static, so every instance shares it. restoreState points it at
     * MyApp.liveCategories each time it runs, and filterCategories derives the visible categories
     * from it.
     */
    public static ArrayList allCategories = new ArrayList();
    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment.
     * hideRunnable, numberEntryRunnable and epgRequest are posted to it or removed from it, and
     * each is removed before it is replaced.
     */
    public final Handler handler = new Handler();
    /**
     * The code casts this to MainActivity wherever it uses it. setFullScreen fills it from
     * getActivity when it is still null.
     */
    public Marker mainActivity;
    public HideControlsTask numberEntryRunnable;
    /**
     * updateNumberEntry resets this to 2 each time a digit arrives, before it starts a new entry
     * task.
     */
    public int numberEntrySeconds;
    public HideControlsTask hideRunnable;
    // 2 in windowed mode, 3 while the overlay is shown
    public int panelState = 2;
    /**
     * These are the two lists. On TV devices a selection moves with setSelectedPosition. On other
     * devices they get a LinearLayoutManager and only scroll with scrollToPosition.
     */
    public LiveVerticalGridView categoryGrid;
    public LiveVerticalGridView channelGrid;
    public VB binding;
    public ConstraintLayout rootLayout;
    public ConstraintLayout leftLayout;
    public View epgPanel;
    public PlayerView playerView;
    public TextView watchingText, bitrateText, breadcrumbText, decoderText, drmText, numberEntryText;
    public TextView channelNameText, liveLabel, resolutionText, channelTitle, categoryTitle, nextTime, nextTitle, epgTitle, epgTime;
    public SeekBar epgProgress;
    public AppCompatButton favoriteButton, clockButton;
    public ImageView channelLogo, placeholderImage, favoriteIcon;
    public EditText categorySearchInput, channelSearchInput;
    public ImageButton lockButton, favoriteIconButton;
    // Start with no focus
    public int focusedGroup = -1;
    public RecyclerView epgList;
    // Current audio track
    public int audioTrackIndex = 0;
    /**
     * Holds the visible category list, which filterCategories rebuilds. The category entries of
     * selectedIndices, currentIndices and savedIndices are positions in this list, so they must be
     * below its size before any get.
     */
    public List categories = new ArrayList();
    /**
     * loadChannels gets this from a synchronous count, while channels is filled by findAllAsync.
     * That lets restoreState bound the saved channel index before the async results arrive.
     */
    public long channelCount = 0;
    /**
     * Stays null until restoreState loads a category, so updateChannelInfo, the channel-switch
     * methods and restoreChannelPosition assume restoreState has run. Each load registers a change
     * listener on the new results.
     */
    public RealmResults<EPGChannel> channels = null;
    public ExoPlayer player;
    public LiveCategoryAdapter categoryAdapter;
    public ChannelAdapter channelAdapter;
    /**
     * Holds the channel number typed on the remote. updateNumberEntry compares it with the total
     * EPGChannel row count.
     */
    public int channelNumber = 0;
    /**
     * playChannel sets this. onStart plays it again as stored, without rebuilding it.
     */
    public String streamUrl;
    public String streamId = "";
    /**
     * Holds the channel last played through playChannel with a non-empty category list. onStart,
     * openEpgDetails and selectCurrentCategory read it.
     */
    public EPGChannel selectedChannel;
    public boolean skipNextClick;
    public EPGChannel lastChannel;
    public ChannelListAdapter epgAdapter;
    /**
     * Keeping the task here lets the next channel switch pass it to handler.removeCallbacks before
     * requestEpg makes a new one.
     */
    public ChannelRunnable epgRequest;
    public List channelList;
    public int pendingIndex = 0;
    // Currently selected indices (category, channel)
    public final int[] selectedIndices = {0, 0};
    /**
     * requestEpg sets this to 1 just before it runs the EPG task.
     */
    public int sourceMode;
    public String selectedChannelName;
    // Current text subtitle index
    public int textTrackIndex = 0;
    // The digits of a channel number being typed on the remote (LiveTvBoxFragment), shown in
    // numberEntryText until controls.HideControlsTask (kind 19) tunes it
    public String numberEntry = "";
    /**
     * onCreate fills this from the "is_full" argument and setFullScreen updates it.
     * restoreChannelPosition applies it through setFullScreen.
     */
    public boolean isFullScreen = false;
    // Saved indices (backup)
    public final int[] savedIndices =
            {
                    -1, -1
            };
    // Indices of the playing channel
    public final int[] currentIndices =
            {
                    -1, -1
            };

    /**
     * Only one lock dialog at a time: if one tagged "fragment_lock" is already attached, no new
     * one is shown. The PIN result goes to an ItemCallback carrying position.
     */
    public final void showCategoryLock(final int position) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = utils.ViewUtils.beginTransaction(fragmentManager, fragmentManager);
        // When a dialog with this tag exists, this call only removes it and shows nothing. A
        // second call is needed to open a fresh dialog.
        Fragment previous = fragmentManager.findFragmentByTag("fragment_lock");
        if (previous != null) {
            utils.ViewUtils.removeAndCommit(transaction, previous, null, false);
        } else {
            final LockDialogFragment dialog = LockDialogFragment.newInstance(appHelper.getParentalPin());
            dialog.listener = new ItemCallback(position, 15, this);
            dialog.show(fragmentManager, "fragment_lock");
        }
    }

    /**
     * playChannel calls this with the played channel's flag, and onChannelUnlocked calls it with
     * false after a PIN unlock.
     */
    public final void updateLockIcon(final boolean locked) {
        if (!locked) {
            lockButton.setImageResource(R.drawable.ic_lock);
        } else {
            lockButton.setImageResource(R.drawable.ic_locked);
        }
    }

    /**
     * Called first in onCreateView. The result is stored in binding, and its root becomes the
     * fragment's view.
     */
    public abstract VB createBinding(LayoutInflater inflater, ViewGroup container);

    /**
     * Called with true each time the overlay is shown (panelState 3), and with false when
     * setFullScreen returns to windowed mode (panelState 2).
     */
    public abstract void setControlsVisible(boolean visible);

    /**
     * Runs right after createBinding and before restoreState. It must assign the view fields that
     * restoreState and the rest of onCreateView use, such as the grids, search inputs, text views
     * and playerView.
     */
    public abstract void setupViews();

    /**
     * Follows the same open-or-remove pattern under "fragment_search". The dialog gets the
     * selected category, its index as resultOffset and the playlist flag. Results come back
     * through LiveTvListener. selectedIndices[0] must lie inside categories, or the get throws.
     */
    public final void showSearchDialog() {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = utils.ViewUtils.beginTransaction(fragmentManager, fragmentManager);
        Fragment previous = fragmentManager.findFragmentByTag("fragment_search");
        if (previous != null) {
            utils.ViewUtils.removeAndCommit(transaction, previous, null, false);
        } else {
            final Context context = requireContext();
            final CategoryModel category =
                    (CategoryModel) categories.get(selectedIndices[0]);
            final int categoryIndex = selectedIndices[0];
            final boolean playlistMode = appHelper.isPlaylistMode();

            final SearchFragment dialog = new SearchFragment();
            dialog.context = context;
            dialog.category = category;
            dialog.includeHidden = playlistMode;
            dialog.resultOffset = categoryIndex;
            dialog.listener = new LiveTvListener(this);
            dialog.show(fragmentManager, "fragment_search");
        }
    }

    /**
     * Serves both audio and subtitle choice. Both use the "fragment_subtitle" tag, so an open
     * audio dialog also blocks a subtitle one until a call removes it.
     */
    public final void showTrackDialog(final ArrayList tracks, boolean isSubtitle) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = utils.ViewUtils.beginTransaction(fragmentManager, fragmentManager);
        String tag = "fragment_subtitle";
        Fragment previous = fragmentManager.findFragmentByTag(tag);
        if (previous != null) {
            utils.ViewUtils.removeAndCommit(transaction, previous, null, false);
        } else {
            ArrayList names = AppUtils.getTrackNames(tracks);
            // The highlighted row is the last stored pick for that type, and both indices start at
            // 0, the default row.
            int selected = isSubtitle ? textTrackIndex : audioTrackIndex;
            // tracks goes to the callback so a chosen row maps back to its TrackInfoObj.
            SubtitleTrackFragment dialog =
                    SubtitleTrackFragment.newInstance(requireContext(), names, selected, isSubtitle, new TrackSelectionCallback(this, isSubtitle, tracks, 2));
            dialog.show(fragmentManager, tag);
        }
    }

    /**
     * Lowercases the category search text and keeps the entries of allCategories that
     * CategoryFilter accepts. CustomSections then adjusts the result. categories is reassigned to
     * a new list, not changed in place.
     */
    public final void filterCategories() {
        String query = categorySearchInput.getText().toString().toLowerCase();
        List filtered = (List) allCategories.stream().filter(new CategoryFilter(query, 1)).collect(Collectors.toList());
        categories = CustomSections.filterCategories(requireContext(), filtered);
    }

    // On API levels above 23 the player is released here
    @Override
    public final void onStop() {
        // On API levels of 23 and below nothing is released here, so the player keeps running
        // through onStop.
        super.onStop();
        if (Util.SDK_INT > 23) {
            playerView.onPause();
            releasePlayer();
            // savedIndices takes the playing position, not the browsed one. When the page comes
            // back, restoreState and restoreFocus therefore point at the channel that was on
            // screen.
            savedIndices[0] = currentIndices[0];
            savedIndices[1] = currentIndices[1];
        }
    }

    // The channel whose player onStop released plays again when the page is seen again
    @Override
    public final void onStart() {
        // player == null shows that onStop released the player, and selectedChannel != null shows
        // that something was played before. A server or format setting changed meanwhile takes
        // effect only at the next playChannel, because streamUrl is reused as it is.
        super.onStart();
        if (Util.SDK_INT > 23 && player == null && selectedChannel != null) {
            playerView.onResume();
            playUrl(streamUrl);
        }
    }

    /**
     * Loads the selected category's channels, filtered by the lowercased channel search text. When
     * the selected index is past the end of categories nothing happens, and channels and channelCount
     * keep their old values.
     */
    public final void loadChannels(final Action listener) {
        // Filter text from the channel search
        String filter = channelSearchInput.getText().toString().toLowerCase();

        // When the category list is shorter than the selected index, for example index 5 with 3
        // categories, the query is skipped. The caller's listener is then never called.
        if (categories.size() > selectedIndices[0]) {
            // Fetch channels from DB
            channels = AppHelper.getInstance(requireContext())
                    .queryChannels(
                            ((CategoryModel) categories.get(selectedIndices[0])),
                            filter,
                            appHelper.isPlaylistMode(),
                            appHelper.getLiveOrder(),
                            false)
                    .findAllAsync();
            // The listener is wrapped in RealmSuccessCallback. It runs when the async query
            // delivers its results and again when they change.
            channels.addChangeListener(new RealmSuccessCallback(listener, 1));
            // Uses the same category, filter text and flags as the query above, so channelCount
            // matches it. restoreState bounds the channel index with this count.
            channelCount = AppHelper.getInstance(requireContext())
                    .countChannels(
                            ((CategoryModel) categories.get(selectedIndices[0])),
                            filter,
                            appHelper.isPlaylistMode(),
                            appHelper.getLiveOrder());
        }
    }

    /**
     * setSelected(true) lets a TextView that uses marquee ellipsizing scroll a long channel name.
     */
    public final void showChannelName() {
        channelNameText.setText(selectedChannelName);
        channelNameText.setSelected(true);
    }

    @Override
    public final boolean isFullScreen() {
        return isFullScreen;
    }

    @Override
    public final void refresh() {
        // Reloads the channels of the selected category with the current channel search text.
        // RefreshCallback receives the results once the async query finishes.
        loadChannels(new RefreshCallback(this, 0));
    }

    // Moves focus back to the saved position of the last focused list
    @Override
    public final boolean restoreFocus() {
        // focusedGroup 0 uses categoryGrid and 1 uses channelGrid. Other values find no grid and
        // return false. For example, with focusedGroup 1 and savedIndices {3, 12}, channelGrid
        // scrolls to row 12.
        if (focusedGroup != -1) {
            final int pos = savedIndices[focusedGroup];
            if (pos != -1) {
                final RecyclerView grid;
                if (focusedGroup == 0) {
                    grid = categoryGrid;
                } else if (focusedGroup == 1) {
                    grid = channelGrid;
                } else {
                    grid = null;
                }

                if (grid != null && grid.getLayoutManager() != null) {
                    grid.getLayoutManager().scrollToPosition(pos);
                    // If row pos is off screen, its ViewHolder does not exist until the next
                    // layout pass. Focus then stays where it is, the scroll is still issued, and
                    // true is returned.
                    final RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(pos);
                    // Check if holder is found before accessing itemView
                    if (holder != null) {
                        holder.itemView.requestFocus();
                        return true;
                    }
                    Log.d("FocusState",
                            "ViewHolder for position " + pos + " not found in GridView " + focusedGroup);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * wordModels is loaded again on each call, so a later call picks up the current localized
     * strings for labels, hints and buttons.
     */
    @Override
    public final void loadContent() {
        // Load UI strings
        wordModels = ApiHelper.getWordModels(requireContext());
        // Set localized strings
        liveLabel.setText(wordModels.getLive());
        // Set button text
        clockButton.setText(wordModels.getEpg());
        // Set title strings
        watchingText.setText(wordModels.getLabelWatching());
        // Set hint strings
        categorySearchInput.setHint(wordModels.getStr_search_category());
        channelSearchInput.setHint(wordModels.getStr_search_channels());
        // Update favorite button text state
        if (selectedChannel != null && selectedChannel.isValid()) {
            // The favorite text is set only while selectedChannel is a valid Realm object. isValid
            // is false once the object is deleted or its Realm is closed.
            favoriteButton.setText(
                    selectedChannel == null || !selectedChannel.is_favorite() ? wordModels.getAdd_to_favorite() : wordModels.getRemove_favorites());
        }
    }

    public final void applyTrackSelection(TrackInfoObj track, int trackType) {
        // A null track means the default row was picked. Text is then disabled entirely, and for
        // other types the overrides are dropped so the player's own selection returns.
        if (track == null) {
            // Clear selection
            if (trackType == C.TRACK_TYPE_TEXT) {
                TrackSelectionParameters params =
                        player.getTrackSelectionParameters();
                TrackSelectionParameters newParams =
                        params.buildUpon().setTrackTypeDisabled(trackType, true).build();
                player.setTrackSelectionParameters(newParams);
            } else {
                TrackSelectionParameters params =
                        player.getTrackSelectionParameters();
                TrackSelectionParameters newParams =
                        params.buildUpon().clearOverridesOfType(trackType).build();
                player.setTrackSelectionParameters(newParams);
            }
        } else {
            // getTrackIndex is used as the group position in getCurrentTracks, and getFormatIndex
            // as the track inside that group. This is the pair buildTrackList stored for each row.
            Tracks tracks = player.getCurrentTracks();
            TrackSelectionParameters.Builder builder =
                    player.getTrackSelectionParameters().buildUpon();

            // Enable text tracks if needed
            if (trackType == C.TRACK_TYPE_TEXT) {
                // playUrl disables the text type when subtitles are off, and a disabled type gets
                // no track. Picking a subtitle must therefore enable it again before the override.
                builder.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false);
            }

            // Select specific track
            Tracks.Group group = tracks.getGroups().get(track.getTrackIndex());
            // The override applies only when the group at that position has the requested type.
            // For example, trackIndex 2 and formatIndex 1 with audio forces the second track of
            // group 2, if group 2 is audio.
            if (group.getType() == trackType) {
                TrackSelectionOverride selectionOverride =
                        new TrackSelectionOverride(
                                group.getMediaTrackGroup(), track.getFormatIndex());
                // setOverrideForType replaces any override of the same type, so only one audio
                // track and one text track are forced at a time.
                builder.setOverrideForType(selectionOverride);
            }
            player.setTrackSelectionParameters(builder.build());
        }
    }

    /**
     * The category line shows a one-based index. With selectedIndices[0] 4, a group label "Group"
     * and a category named "News", it reads "5 • Group : News". channels must already be loaded.
     */
    public final void updateChannelInfo(int position) {
        // Set category info
        if (categories.size() > selectedIndices[0]) {
            String categoryText =
                    selectedIndices[0] + 1
                            + " • "
                            + wordModels.getGroup()
                            + " : "
                            + ((CategoryModel) categories.get(selectedIndices[0])).getName();
            categoryTitle.setText(categoryText);
        }
        // Set channel info
        if (channels.size() > position && channels.get(position) != null) {
            String channelText =
                    channels.get(position).getNum()
                            + " "
                            + channels.get(position).getName();
            channelTitle.setText(channelText);
            // Load logo
            String icon = channels.get(position).getStream_icon();
            // An empty or null icon loads the banner directly. A failed load of a real icon also
            // ends on the banner through error().
            if (icon == null || icon.isEmpty()) {
                Glide.with(this).load(R.drawable.banner)
                        .error(R.drawable.banner).into(channelLogo);
            } else {
                Glide.with(this).load(icon)
                        .error(R.drawable.banner).into(channelLogo);
            }
        }
    }

    /**
     * Checks the category at index 0, the one of all channels, with an empty filter so the search
     * text has no effect. Zero channels there shows a toast and switches to films.
     */
    public final void checkChannelsAvailable() {
        // Only the category at index 0 is counted, with an empty filter, so the channel search
        // text does not affect the answer.
        AppHelper database = AppHelper.getInstance(requireContext());
        if (categories != null) {
            if (categories.size() > 0) {
                if (database.countChannels(
                        (CategoryModel) categories.get(0),
                        "",
                        appHelper.isPlaylistMode(),
                        appHelper.getLiveOrder())
                        == 0L) {
                    Context context = Realm.getApplicationContext();
                    Toast.makeText(context, wordModels.getNo_channels(), Toast.LENGTH_SHORT)
                            .show();
                    // If no Marker was set, only the toast appears and the page does not switch.
                    MainActivity activity = (MainActivity) mainActivity;
                    if (activity != null) {
                        activity.openPage("films", null);
                    }
                }
            }
        }
    }

    /**
     * Nothing happens when the selected category's id is in ParentalControl.lockedLiveIds.
     * Otherwise it uses the same update type as toggleLock, with 1 instead of 0 as the first
     * argument and the inverted favorite flag.
     */
    public final void toggleFavorite(final EPGChannel channel, final int position) {
        if (channel != null && !ParentalControl.lockedLiveIds.contains(((CategoryModel) categories.get(selectedIndices[0])).getId())) {
            AppHelper database = AppHelper.getInstance(requireContext());
            ChannelFlagUpdate update =
                    new ChannelFlagUpdate(
                            1,
                            channel.getName(),
                            !channel.is_favorite());
            // The Realm write runs in an async transaction. Its success goes through
            // ResultCallback to ToggleCallback with the list position, so the UI updates only
            // after the write.
            database.realm.executeTransactionAsync(update, new ResultCallback(14, new ToggleCallback(this, position, 0)), null);
        }
    }

    /**
     * onChannelUnlocked also calls this in mode 4 after a right PIN. That is how a locked channel
     * is unlocked.
     */
    public final void toggleLock(final EPGChannel channel, final int position) {
        if (channel != null && !ParentalControl.lockedLiveIds.contains(((CategoryModel) categories.get(selectedIndices[0])).getId())) {
            AppHelper database = AppHelper.getInstance(requireContext());
            ChannelFlagUpdate update =
                    new ChannelFlagUpdate(
                            0, channel.getName(), !channel.is_locked());

            database.realm.executeTransactionAsync(update, new ResultCallback(14, new ToggleCallback(this, position, 1)), null);
        }
    }

    /**
     * run() is called directly, so the task runs at once on the calling thread. Callers remove any
     * pending epgRequest first.
     */
    public final void requestEpg(String id) {
        sourceMode = 1;
        // Storing the task in epgRequest is what lets the next switch remove it through
        // handler.removeCallbacks.
        epgRequest = new ChannelRunnable(this, id, 0);
        epgRequest.run();
    }

    /**
     * lastNumber is the EPGChannel row count, the top channel number: 10 rows give 10. A number
     * past it clears the typed number, resets channelNumber to 0 and stops the entry task. The
     * cast throws unless this is a LiveTvBoxFragment.
     */
    public final void updateNumberEntry() {
        // For example, with 150 channel rows, typing up to 151 clears the display and the number,
        // while 150 or less keeps them and restarts the entry task.
        long lastNumber = AppHelper.getInstance(requireContext()).realm.where(EPGChannel.class).count();
        // Out of bounds check
        if (channelNumber > lastNumber) {
            numberEntryText.setText("");
            numberEntry = "";
            channelNumber = 0;
            handler.removeCallbacks(numberEntryRunnable);
        } else {
            numberEntryText.setText(numberEntry);
            // The previous entry task is removed before a new one runs, so only the task for the
            // latest digit is active.
            handler.removeCallbacks(numberEntryRunnable);
            numberEntrySeconds = 2;
            numberEntryRunnable = new HideControlsTask(19, (LiveTvBoxFragment) this);
            numberEntryRunnable.run();
        }
    }

    public final void showAudioTracks() {
        ArrayList audioList = buildTrackList(C.TRACK_TYPE_AUDIO);
        // buildTrackList always puts a default row first. A size above 1 therefore means at least
        // one real audio track, and with only the default row a toast is shown.
        if (audioList.size() > 1) {
            showTrackDialog(audioList, false);
        } else {
            Context context = Realm.getApplicationContext();
            Toast.makeText(context, wordModels.getNo_audio(), Toast.LENGTH_LONG)
                    .show();
        }
    }

    public final void fetchChannelInfo(final String id) {
        try {
            // The call is enqueued and answered asynchronously through ApiCallback. Only
            // exceptions thrown while building or enqueuing it reach the catch, which empties the
            // EPG panel.
            ApiClient.getService(appHelper.getServerUrl())
                    .getChannelEpg(
                            appHelper.getUsername(), appHelper.getPassword(), id)
                    .enqueue(new ApiCallback(1, this));
        } catch (Exception e) {
            updateEpg(null);
        }
    }

    public final void showSubtitleTracks() {
        ArrayList subtitleList = buildTrackList(C.TRACK_TYPE_TEXT);
        // Needs more than the default row, as for audio. Otherwise MessageUtils shows the
        // no-subtitle toast.
        if (subtitleList.size() > 1) {
            showTrackDialog(subtitleList, true);
        } else {
            Context context = Realm.getApplicationContext();
            utils.MessageUtils.showNoSubtitleToast(wordModels, context, 1);
        }
    }

    // Builds a list of tracks of a specific type
    public final ArrayList buildTrackList(int trackType) {
        // Reads player, so it needs a player that has not been released, because releasePlayer
        // sets the field to null.
        Tracks tracks = player.getCurrentTracks();
        ArrayList resultList = new ArrayList();

        // Default entry
        String label = trackType == C.TRACK_TYPE_AUDIO ? wordModels.getStringDefaultAlt() : wordModels.getStringDefault();
        // Row 0 is always the default entry with -1 for both indices. The audio list uses
        // getStringDefaultAlt as its label and other types use getStringDefault.
        resultList.add(new TrackInfoObj("default", label, "Default", -1, -1));

        // Add actual tracks
        for (int i = 0; i < tracks.getGroups().size(); i++) {
            Tracks.Group group = tracks.getGroups().get(i);

            // Each matching track adds one row with its group position i and track index j. For
            // example, groups [video, audio with 2 tracks] asked for audio give default, (1,0),
            // (1,1).
            if (group.getType() == trackType) {
                for (int j = 0; j < group.length; j++) {
                    Format format = group.getTrackFormat(j);
                    String langName =
                            AppUtils.getLanguageName(
                                    format.language,
                                    trackType == C.TRACK_TYPE_TEXT);
                    resultList.add(new TrackInfoObj(
                            format.language,
                            langName,
                            format.label,
                            i,
                            j));
                }
            }
        }
        return resultList;
    }

    public final void openEpgDetails() {
        // Playlist mode has no EPG, so only a toast is shown.
        boolean playlistMode = appHelper.isPlaylistMode();
        if (playlistMode) {
            Toast.makeText(
                            requireContext(),
                            wordModels.getNo_epg_avaliable(),
                            Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        if (selectedChannel == null) {
            return;
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = utils.ViewUtils.beginTransaction(fragmentManager, fragmentManager);
        String name = selectedChannel.getName();
        EpgDetailFragment epgFragment = new EpgDetailFragment();
        Bundle args = new Bundle();
        args.putString("tag", "epg");
        args.putString("name", name);
        epgFragment.setArguments(args);
        // The EPG page replaces childFrameLayout and goes on the back stack, so pressing back
        // returns to this page. MainActivity.isLiveOnTop is then cleared.
        transaction.replace(R.id.childFrameLayout, epgFragment, null);
        transaction.addToBackStack(null);
        transaction.commit();
        MainActivity activity = (MainActivity) mainActivity;
        if (activity != null) {
            activity.isLiveOnTop = false;
        }
    }

    public final void openSeriesPage() {
        // The player is released before the page switch, so no stream keeps playing behind the
        // series page.
        releasePlayer();
        // Handle resume selection
        if (((CategoryModel) categories.get(selectedIndices[0])).getId().equalsIgnoreCase("resume_id")) {
            if (selectedChannel != null) {
                selectCurrentCategory();
            }
        }
        MainActivity activity = (MainActivity) mainActivity;
        activity.openPage("series", null);
    }

    public final void openFilmsPage() {
        // Same steps as openSeriesPage, but ends on the films page.
        releasePlayer();
        // Handle resume selection
        if (((CategoryModel) categories.get(selectedIndices[0])).getId().equalsIgnoreCase("resume_id")) {
            if (selectedChannel != null) {
                selectCurrentCategory();
            }
        }
        MainActivity activity = (MainActivity) mainActivity;
        activity.openPage("films", null);
    }

    /**
     * Picks what to show when the view is built: the saved category, bounded and lock-checked,
     * then the first category from there that has channels, then the saved channel bounded by
     * channelCount. categories must not be empty, since the lock check reads the selected entry
     * unconditionally.
     */
    public final void restoreState() {
        // The search filter starts again from the full live category list each time the view is
        // built.
        allCategories = MyApp.liveCategories;
        filterCategories();
        // Falls back to 1 when the saved position can't be read
        int savedCategoryIdx = 1;
        try {
            // If reading the preference throws, the default of 1 is kept.
            savedCategoryIdx = appHelper.prefs.getInt("category_pos" + appHelper.getPreferenceKeySuffix(), 1);
        } catch (Exception e) {
        }
        selectedIndices[0] = savedCategoryIdx;
        // A saved index past the end, for example 9 with 6 categories, falls back to 0.
        if (savedCategoryIdx > categories.size() - 1) {
            selectedIndices[0] = 0;
        }
        // Locked categories fall back to the first one
        if (ParentalControl.isCategoryLocked(appHelper, ((CategoryModel) categories.get(selectedIndices[0])).getId(), ((CategoryModel) categories.get(selectedIndices[0])).getName())) {
            selectedIndices[0] = 0;
        }
        // The same callback instance is used by whichever branch loads the channels.
        RefreshCallback callback = new RefreshCallback(this, 1);
        int categoryIndex = selectedIndices[0];
        // Indices from W = FIXED_LIVE_CATEGORIES up to W plus the custom group count minus 1 are
        // custom groups. With two groups, W maps to group 0 and W + 1 to group 1.
        if (categoryIndex > MyApp.FIXED_LIVE_CATEGORIES - 1 && categoryIndex < appHelper.getCustomCategoryNames().size() + MyApp.FIXED_LIVE_CATEGORIES) {
            if (!appHelper.getCustomCategoryNames().isEmpty()) {
                String groupName = appHelper.getCustomCategoryNames().get(selectedIndices[0] - MyApp.FIXED_LIVE_CATEGORIES);
                List names = appHelper.getCategoryChannels(groupName);
                // Custom groups list channels by their names, not by a category query.
                // channelCount comes from the matching names query, so the two agree.
                channels = AppHelper.getInstance(requireContext()).findChannelsByNames("", names);
                channelCount =
                        AppHelper.getInstance(requireContext())
                                .channelsByNamesQuery("", names)
                                .count();
                channels.addChangeListener(new RealmSuccessCallback(callback, 0));
            }
        } else {
            // Find first category with content
            int i = selectedIndices[0];
            // The scan moves forward only from the chosen index. If no later category has
            // channels, selectedIndices[0] keeps the start index. For example, a start of 2 with
            // counts 0, 0, 5 at indices 2, 3, 4 selects 4.
            if (!categories.isEmpty() && i < categories.size()) {
                while (i < categories.size()) {
                    long count =
                            AppHelper.getInstance(requireContext())
                                    .countChannels(
                                            ((CategoryModel) categories.get(i)),
                                            "",
                                            appHelper.isPlaylistMode(),
                                            appHelper.getLiveOrder());
                    if (count > 0) {
                        selectedIndices[0] = i;
                        break;
                    }
                    i++;
                }
            }
            // Load channels for this category
            loadChannels(callback);
        }
        // This is the channel position last saved by playChannel through setChannelPos.
        int savedChannelIdx = appHelper.getChannelPos();
        selectedIndices[1] = savedChannelIdx;
        // channelCount comes from the load above. A channel index past it, for example 12 with 10
        // channels, goes back to 0. With no channels the index becomes -1 and the page switches to
        // films.
        if (channelCount > 0) {
            if (savedChannelIdx > channelCount - 1) {
                selectedIndices[1] = 0;
            }
        } else {
            selectedIndices[1] = -1;
            // Unlike checkChannelsAvailable, this branch casts and uses mainActivity directly.
            MainActivity main = (MainActivity) mainActivity;
            main.openPage("films", null);
            Toast.makeText(
                            requireContext(),
                            wordModels.getNo_channels(),
                            Toast.LENGTH_SHORT)
                    .show();
        }
        // Apply saved indices if valid: a section filter may have shortened the lists since
        if (savedIndices[0] != -1 && savedIndices[0] < categories.size()) {
            selectedIndices[0] = savedIndices[0];
        }
        // Both saved entries are -1 until onStop or restoreChannelPosition fills them, so on first
        // creation the preference values stand. The channel entry is bounded by the channelCount
        // of the category chosen above.
        if (savedIndices[1] != -1 && savedIndices[1] < channelCount) {
            selectedIndices[1] = savedIndices[1];
        }
    }

    // Posts the hide task after 7 seconds
    public final void scheduleHide() {
        // A new task replaces hideRunnable each time. Callers remove the old one first, so only
        // the latest 7-second delay hides the controls.
        hideRunnable = new HideControlsTask(20, this);
        handler.postDelayed(hideRunnable, 7000);
    }

    public final void selectCategory(Integer position) {
        selectedIndices[0] = position;
        // For example, with FIXED_LIVE_CATEGORIES as W and two custom groups, position W + 1 loads
        // the names of group 1. This branch attaches RealmChangeHandler and leaves channelCount
        // unchanged.
        if (position > MyApp.FIXED_LIVE_CATEGORIES - 1 && position < appHelper.getCustomCategoryNames().size() + MyApp.FIXED_LIVE_CATEGORIES) {
            if (!appHelper.getCustomCategoryNames().isEmpty()) {
                String groupName = appHelper.getCustomCategoryNames().get(selectedIndices[0] - MyApp.FIXED_LIVE_CATEGORIES);
                List names = appHelper.getCategoryChannels(groupName);
                channels = AppHelper.getInstance(requireContext()).findChannelsByNames("", names);
                channels.addChangeListener(new RealmChangeHandler(1, this));
            }
        } else {
            // Every other position goes through loadChannels. IndexedCallback carries the position
            // for when the async results arrive.
            loadChannels(new IndexedCallback(this, 2, position));
        }
    }

    public final void nextChannel() {
        // Wrap around
        if (selectedIndices[1] < channels.size() - 1) {
            // At the last row the index wraps to 0. For example, with 10 channels index 9 becomes
            // 0. With an empty list the index becomes 0 and the check below returns.
            selectedIndices[1]++;
        } else {
            selectedIndices[1] = 0;
        }
        // Bounds check
        if (channels.isEmpty() || selectedIndices[1] >= channels.size()) {
            return;
        }
        // The checks use the category whose channels are listed. In the "all_id" category the
        // lock is looked up by the channel's own category id and name.
        String catId = ((CategoryModel) categories.get(selectedIndices[0]))
                .getId();
        // Parental Control: Check "All" category lock
        if (catId.equalsIgnoreCase("all_id") && ParentalControl.isCategoryLocked(appHelper, channels.get(selectedIndices[1]).getCategory_id(), channels.get(selectedIndices[1]).getCategory_name())) {
            // The lock dialog takes over in mode 1. onChannelUnlocked then plays the channel and
            // shows the overlay, just as the rest of this method would.
            showChannelLock(channels.get(selectedIndices[1]), selectedIndices[1], 1);
            return;
        }
        // Parental Control: Check specific lock
        if (!ParentalControl.lockedLiveIds.contains(((CategoryModel) categories.get(selectedIndices[0])).getId())) {
            // The per-channel lock is not asked inside a category in lockedLiveIds or the
            // "lock_id" category.
            if (!((CategoryModel) categories.get(selectedIndices[0]))
                    .getId()
                    .equalsIgnoreCase("lock_id")) {
                if (channels.get(selectedIndices[1]).is_locked()) {
                    showChannelLock(channels.get(selectedIndices[1]), selectedIndices[1], 1);
                    return;
                }
            }
        }
        // Play new channel
        playChannel(channels.get(selectedIndices[1]));
        boolean playlistMode = appHelper.isPlaylistMode();
        // Order matters here: playChannel has just set streamId, and requestEpg uses it. Playlist
        // mode has no EPG, so the panel is cleared instead.
        if (!playlistMode) {
            handler.removeCallbacks(epgRequest);
            requestEpg(streamId);
        } else {
            updateEpg(null);
        }
        updateChannelInfo(selectedIndices[1]);
        // Show controls
        if (epgPanel.getVisibility() == View.GONE) {
            // The overlay is shown only if hidden. The hide timer restarts either way, so each
            // switch keeps the controls up for another 7 seconds.
            epgPanel.setVisibility(View.VISIBLE);
            setControlsVisible(true);
            panelState = 3;
        }
        handler.removeCallbacks(hideRunnable);
        scheduleHide();
        // Update name and list selection
        showChannelName();
        // On TV devices the grid's selected row follows the channel. Elsewhere the list only
        // scrolls to it.
        if (ApiHelper.isTvDevice(requireContext())) {
            channelGrid.setSelectedPosition(selectedIndices[1]);
        } else {
            channelGrid.scrollToPosition(selectedIndices[1]);
        }

    }

    public final void previousChannel() {
        // Mirrors nextChannel in the other direction. Index 0 wraps to the last row, so with 10
        // channels 0 becomes 9. With an empty list the index becomes -1 and the check below
        // returns.
        if (selectedIndices[1] > 0) {
            selectedIndices[1]--;
        } else {
            selectedIndices[1] = channels.size() - 1;
        }

        if (channels.isEmpty() || selectedIndices[1] >= channels.size()) {
            return;
        }

        String catId = ((CategoryModel) categories.get(selectedIndices[0])).getId();
        // Parental Control: "All" category lock
        if (catId.equalsIgnoreCase("all_id") && ParentalControl.isCategoryLocked(appHelper, channels.get(selectedIndices[1]).getCategory_id(), channels.get(selectedIndices[1]).getCategory_name())) {
            // Same category lock and channel lock checks as nextChannel, with showChannelLock in
            // mode 1.
            showChannelLock(channels.get(selectedIndices[1]), selectedIndices[1], 1);
            return;
        }
        // Parental Control: Specific lock
        if (!ParentalControl.lockedLiveIds.contains(((CategoryModel) categories.get(selectedIndices[0])).getId())) {
            if (!((CategoryModel) categories.get(selectedIndices[0])).getId().equalsIgnoreCase("lock_id")) {
                if (channels.get(selectedIndices[1]).is_locked()) {
                    showChannelLock(channels.get(selectedIndices[1]), selectedIndices[1], 1);
                    return;
                }
            }
        }

        playChannel(channels.get(selectedIndices[1]));
        boolean playlistMode = appHelper.isPlaylistMode();
        if (!playlistMode) {
            handler.removeCallbacks(epgRequest);
            requestEpg(streamId);
        } else {
            updateEpg(null);
        }

        // Unlike nextChannel, the name and info are updated before the overlay step, and the order
        // of the later steps is the same.
        updateChannelInfo(selectedIndices[1]);
        showChannelName();

        if (epgPanel.getVisibility() == View.GONE) {
            epgPanel.setVisibility(View.VISIBLE);
            setControlsVisible(true);
            panelState = 3;
        }
        handler.removeCallbacks(hideRunnable);
        scheduleHide();

        if (ApiHelper.isTvDevice(requireContext())) {
            channelGrid.setSelectedPosition(selectedIndices[1]);
        } else {
            channelGrid.scrollToPosition(selectedIndices[1]);
        }

    }

    /**
     * Records the channel as playing, saves both positions to preferences, updates the title,
     * favorite and lock UI, builds the stream URL and restarts the player.
     */
    public final void playChannel(EPGChannel channel) {
        if (channel != null) {
            // currentIndices change as soon as channel is non-null, before the categories checks,
            // so they move even when categories is empty and nothing plays.
            currentIndices[0] = selectedIndices[0];
            currentIndices[1] = selectedIndices[1];
            if (categories != null) {
                int categoryCount = categories.size();
                if (categoryCount > 0) {
                    int categoryIndex = currentIndices[0];
                    // A category index out of range, for example 7 with 5 categories, stores
                    // category 0 and uses it for the breadcrumb. The channel index is kept.
                    if (categoryIndex >= 0 && categoryIndex < categoryCount) {
                        appHelper.setCategoryPos(currentIndices[0]);
                        appHelper.setChannelPos(currentIndices[1]);
                    } else {
                        currentIndices[0] = 0;
                        appHelper.setCategoryPos(0);
                        appHelper.setChannelPos(currentIndices[1]);
                    }
                    this.selectedChannel = channel;
                    // Update Title
                    String breadcrumb =
                            ((CategoryModel) categories.get(currentIndices[0]))
                                    .getName()
                                    + " >> "
                                    + this.selectedChannel.getName();
                    breadcrumbText.setText(breadcrumb);
                    // Store Details
                    this.streamId = this.selectedChannel.getStream_id();
                    this.selectedChannelName = this.selectedChannel.getName();
                    // Update Favorites/Lock UI
                    updateFavoriteState(this.selectedChannel.is_favorite());
                    updateLockIcon(channel.is_locked());
                    // Determine URL
                    boolean playlistMode = appHelper.isPlaylistMode();
                    // Playlist entries carry their own URL. Otherwise the URL is built from the
                    // server settings and the stream id.
                    if (playlistMode) {
                        this.streamUrl = this.selectedChannel.getUrl();
                    } else {
                        String base = appHelper.getServerUrl();
                        String user = appHelper.getUsername();
                        String pass = appHelper.getPassword();
                        String id = this.streamId;
                        // The extension comes from the "live_stream_format" preference. "ts" is
                        // used when that preference is empty, absent or throws.
                        String streamExtension = "ts";
                        try {
                            String format = appHelper.prefs.getString("live_stream_format", "");
                            if (format != null && !format.isEmpty()) {
                                streamExtension = format;
                            }
                        } catch (Exception e) {
                        }
                        // Construct
                        this.streamUrl = base + "/live/" + user + "/" + pass + "/" + id + "." + streamExtension;
                    }
                    // For example, a base S, user u, pass p, id 42 and format m3u8 give
                    // S/live/u/p/42.m3u8.
                    final String url = this.streamUrl;
                    // This ChannelRunnable is posted 20 seconds later on the main looper. It is
                    // not kept in a field, so no removeCallbacks in this class reaches it.
                    new Handler(Looper.getMainLooper()).postDelayed(new ChannelRunnable(this, url, 1), 20000);
                    // Only row 1 of the category adapter is redrawn.
                    categoryAdapter.notifyItemChanged(1);
                    // The old player is stopped, released and detached before playUrl builds the
                    // new one.
                    releasePlayer();
                    playUrl(url);
                }
            }
        }
    }

    public final void playUrl(String url) {
        // A fresh ExoPlayer is built for each call. An existing one is released first, and the
        // field is reassigned below.
        if (this.player != null) {
            this.player.release();
        }
        // Hide placeholder
        if (placeholderImage.getVisibility() == View.VISIBLE) {
            placeholderImage.setVisibility(View.GONE);
        }
        // Prepare PLayer with Url
        String mimeType = Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(Uri.parse(url)));
        // The mime type is inferred from the URL. A .m3u8 path maps to HLS, and a .ts path gives
        // no adaptive type (null), which leaves detection to the extractors.
        MediaItem.Builder builder = new MediaItem.Builder();
        MediaItem item =
                builder.setUri(Uri.parse(url))
                        .setMediaMetadata(new MediaMetadata.Builder().setTitle("title").build())
                        .setMimeType(mimeType)
                        .build();
        // Config track selection
        TrackSelectionParameters trackParameters =
                (appHelper.isSubtitleEnabled() ? new TrackSelectionParameters.Builder(requireContext())
                        .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
                        .setPreferredTextLanguage(appHelper.getLanguage()) : new TrackSelectionParameters.Builder(requireContext()).setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true))
                        .build();
        // Builder ExoPlayer
        ExoPlayer.Builder playerBuilder = new ExoPlayer.Builder(requireContext());
        // isAllowProtocol feeds both the data source factory and the TS extractor flags, so the
        // two follow the same setting.
        DataSource.Factory dataSourceFactory = PlayerFactory.createDataSourceFactory(requireContext(), appHelper.isAllowProtocol());
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        extractorsFactory.setTsExtractorFlags(PlayerFactory.getExtractorFlags(requireContext(), appHelper.isAllowProtocol()));
        DefaultMediaSourceFactory mediaSourceFactory =
                new DefaultMediaSourceFactory(requireContext(), extractorsFactory);
        mediaSourceFactory.setDataSourceFactory(dataSourceFactory);
        this.player = playerBuilder
                .setMediaSourceFactory(mediaSourceFactory)
                .setRenderersFactory(PlayerFactory.createRenderersFactory(requireContext(), true))
                .build();
        // Config Player
        player.setTrackSelectionParameters(trackParameters);
        // The analytics listener and the player listener are attached to each new player, because
        // each call builds a fresh one.
        player.addAnalyticsListener(new PlayerAnalyticsListener(this));
        player.addListener(new PlayerListener(this));
        // With handleAudioFocus true, the player requests audio focus and reacts when another app
        // takes it.
        player.setAudioAttributes(AudioAttributes.DEFAULT, true);
        player.setPlayWhenReady(true);
        playerView.setPlayer(player);
        // Start
        player.setMediaItem(item);
        player.prepare();
        player.play();
    }

    public final void releasePlayer() {
        // Does nothing without a player, so calling it twice in a row is harmless.
        if (player == null) {
            return;
        }
        player.stop();
        this.player.release();
        // Setting the field to null is what onStart checks to know it must play again. Detaching
        // playerView stops it from holding the released player.
        this.player = null;
        playerView.setPlayer(null);
    }

    /**
     * Looks up selectedChannel's category, which must be non-null. Playlist mode matches by name
     * and takes the first hit. Otherwise it matches by id and takes the last hit. With no match
     * the position stays 0.
     */
    public final void selectCurrentCategory() {
        AtomicInteger index = new AtomicInteger();
        boolean playlistMode = appHelper.isPlaylistMode();
        int position = 0;
        if (playlistMode) {
            String categoryName = selectedChannel.getCategory_name();
            for (int i = 0; i < categories.size(); i++) {
                CategoryModel category = (CategoryModel) categories.get(i);
                if (category.getName().equalsIgnoreCase(categoryName)) {
                    position = i;
                    break;
                }
            }
        } else {
            String categoryId = selectedChannel.getCategory_id();
            for (int i = 0; i < categories.size(); i++) {
                CategoryModel category = (CategoryModel) categories.get(i);
                if (category.getId().equalsIgnoreCase(categoryId)) {
                    position = i;
                }
            }
        }

        // Only the found position is saved as the category preference. selectedIndices is not
        // changed, so loadChannels reloads the category that is still selected, and
        // IndexedCallback gets an index starting at 0.
        loadChannels(new IndexedCallback(this, 1, index));
        appHelper.setCategoryPos(position);
    }

    public final void showNowNext(final List programmes) {
        if (programmes != null && !programmes.isEmpty()) {
            // Entry 0 is shown as the current programme and entry 1 as the next one.
            epgTitle.setText(AppUtils.decodeText(((CatchUpEpg) programmes.get(0)).getTitle()));
            String pattern = ApiHelper.getTimeFormat(requireContext());
            Date start = AppUtils.parseDate(((CatchUpEpg) programmes.get(0)).getStart());
            // The parsed start in milliseconds is shifted by MyApp.sessionStart before formatting.
            // For example, a parsed 18:00 with a sessionStart of 3600000 shows 19:00.
            long startTime = start.getTime() + MyApp.sessionStart;
            epgTime.setText(new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(startTime)));
            epgProgress.setProgress(((CatchUpEpg) programmes.get(0)).getProgress());

            if (programmes.size() > 1) {
                nextTitle.setText(AppUtils.decodeText(((CatchUpEpg) programmes.get(1)).getTitle()));
                String nextPattern = ApiHelper.getTimeFormat(requireContext());
                Date nextStart = AppUtils.parseDate(((CatchUpEpg) programmes.get(1)).getStart());
                long nextStartTime = nextStart.getTime() + MyApp.sessionStart;
                nextTime.setText(new SimpleDateFormat(nextPattern, Locale.getDefault()).format(new Date(nextStartTime)));
            } else {
                // With a single programme, the next slot shows the no-information text and no
                // time.
                nextTime.setText("");
                // Localized fallback
                String noInformation = wordModels.getNo_information();
                nextTitle.setText(noInformation);
            }
        } else {
            // A null or empty list clears both slots and sets the progress to 0.
            String noInformation = wordModels.getNo_information();
            epgTime.setText(noInformation);
            epgTitle.setText("");
            epgProgress.setProgress(0);
            nextTime.setText("");
            nextTitle.setText(noInformation);
        }
    }

    public final void setFullScreen(boolean fullScreen) {
        // The flag is stored before any early return, so isFullScreen changes even when the layout
        // cannot be updated.
        isFullScreen = fullScreen;
        if (mainActivity == null) {
            if (getActivity() != null) {
                mainActivity = (MainActivity) getActivity();
            } else {
                // Fallback restart logic
                Context context = getContext();
                if (context != null) {
                    // With no activity to take, the app's launch intent is started with CLEAR_TOP
                    // and NEW_TASK and the process exits. With no context or intent, the method
                    // returns below.
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                    if (intent != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        Runtime.getRuntime().exit(0);
                    }
                }
            }
        }
        // Safety check for Marker interface
        if (mainActivity == null) {
            return;
        }
        MainActivity activity = (MainActivity) mainActivity;
        activity.hideDrawer(fullScreen);
        // Layout adjustments
        ConstraintSet set = new ConstraintSet();
        // The constraints are cloned from the current layout, so only the four guidelines change.
        set.clone(rootLayout);
        if (fullScreen) {
            // Full screen layout
            set.setGuidelinePercent(R.id.vertical_line1, -0.23f);
            // Full screen moves vertical_line1 to -0.23 and the other three to 0, 0 and 1.
            // Windowed mode sets 0.26, 0.52, 0.1 and 0.6.
            set.setGuidelinePercent(R.id.vertical_line2, 0f);
            set.setGuidelinePercent(R.id.horizontal_line1, 0f);
            set.setGuidelinePercent(R.id.horizontal_line2, 1f);
        } else {
            // Windowed layout
            set.setGuidelinePercent(R.id.vertical_line1, 0.26f);
            set.setGuidelinePercent(R.id.vertical_line2, 0.52f);
            set.setGuidelinePercent(R.id.horizontal_line1, 0.1f);
            set.setGuidelinePercent(R.id.horizontal_line2, 0.6f);
        }
        set.applyTo(rootLayout);
        rootLayout.setConstraintSet(null);
        rootLayout.requestLayout();
        if (fullScreen) {
            // Full screen hides both lists, both buttons and both searches, then zeroes the
            // margins of leftLayout.
            clockButton.setVisibility(View.GONE);
            favoriteButton.setVisibility(View.GONE);
            channelGrid.setVisibility(View.GONE);
            categoryGrid.setVisibility(View.GONE);
            categorySearchInput.setVisibility(View.GONE);
            channelSearchInput.setVisibility(View.GONE);
            // Reset margins
            ViewGroup.LayoutParams params = leftLayout.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).setMargins(0, 0, 0, 0);
                leftLayout.getParent().requestLayout();
            }
            // Force show EPG overlay
            if (epgPanel.getVisibility() == View.GONE) {
                epgPanel.setVisibility(View.VISIBLE);
            }
            // The overlay is forced visible in panelState 3, and a new hide timer starts after the
            // old one is removed.
            handler.removeCallbacks(hideRunnable);
            setControlsVisible(true);
            panelState = 3;
            scheduleHide();
        } else {
            // Windowed mode restores a 3sdp margin on the left and top and a 6sdp margin on the
            // right.
            int margin = getResources().getDimensionPixelSize(R.dimen._3sdp);
            int rightMargin = getResources().getDimensionPixelSize(R.dimen._6sdp);
            // Restore margins
            ViewGroup.LayoutParams params = leftLayout.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).setMargins(margin, margin, rightMargin, 0);
                leftLayout.getParent().requestLayout();
            }
            clockButton.setVisibility(View.VISIBLE);
            favoriteButton.setVisibility(View.VISIBLE);
            // Returning to windowed mode cancels the hide timer and hides the overlay in
            // panelState 2.
            handler.removeCallbacks(hideRunnable);
            epgPanel.setVisibility(View.GONE);
            setControlsVisible(false);
            panelState = 2;
            channelGrid.setVisibility(View.VISIBLE);
            categoryGrid.setVisibility(View.VISIBLE);
            channelSearchInput.setVisibility(View.VISIBLE);
            categorySearchInput.setVisibility(View.VISIBLE);

            int channelIndex = selectedIndices[1];
            int oldPos = channelAdapter.selectedPosition;
            // The highlight moves to the browsed channel. Both the old row and the new row are
            // rebound so the old highlight clears. For example, old 4 and new 7 rebind rows 4 and
            // 7.
            channelAdapter.selectedPosition = channelIndex;
            // Notify changes
            channelAdapter.notifyItemChanged(oldPos);
            channelAdapter.notifyItemChanged(channelIndex);
            // Focus channel
            channelGrid.requestFocus();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, logTag stays unset and isFullScreen stays false.
        if (getArguments() != null) {
            logTag = getArguments().getString("tag");
            isFullScreen = getArguments().getBoolean("is_full");
        }
    }

    public final void restoreChannelPosition() {
        setFullScreen(isFullScreen);
        // channels must be loaded by now. With an empty list it returns before anything plays and
        // before savedIndices is updated.
        if (channels.isEmpty()) {
            return;
        }
        // Reset the channel when its category is locked
        if (channels.size() > selectedIndices[1]) {
            String catId = channels.get(selectedIndices[1]).getCategory_id();
            String catName = channels.get(selectedIndices[1])
                    .getCategory_name();
            // This check uses the channel's own category id and name, so it also applies to
            // channels listed under categories such as "all_id".
            if (ParentalControl.isCategoryLocked(appHelper, catId, catName)) {
                selectedIndices[1] = 0;
            }
        }
        // Check if selected channel is locked
        if (channels.size() > selectedIndices[1] && channels.get(selectedIndices[1]) != null && channels.get(selectedIndices[1]).is_locked()) {
            // Request lock
            showChannelLock(channels.get(selectedIndices[1]), selectedIndices[1], 3);

        } else {
            // Play selected channel
            if (!channels.isEmpty()) {
                // An index left past the end falls back to 0. For example, 12 with 10 channels
                // plays row 0.
                if (channels.size() <= selectedIndices[1]) {
                    selectedIndices[1] = 0;
                }
                playChannel(channels.get(selectedIndices[1]));
                this.streamId = channels.get(selectedIndices[1])
                        .getStream_id();
                // Playlist mode clears the EPG panel. Otherwise any pending EPG task is removed
                // and a new one runs for this channel's streamId.
                boolean playlistMode = appHelper.isPlaylistMode();
                if (!playlistMode) {
                    handler.removeCallbacks(epgRequest);
                    requestEpg(streamId);
                } else {
                    updateEpg(null);
                }
                showChannelName();
                updateChannelInfo(selectedIndices[1]);
                channelGrid.requestFocus();
                // Update list selection
                if (ApiHelper.isTvDevice(requireContext())) {
                    channelGrid.setSelectedPosition(selectedIndices[1]);
                } else {
                    channelGrid.scrollToPosition(selectedIndices[1]);
                }
            }
        }
        // savedIndices gets the browsed position whether or not a PIN dialog was opened, so
        // restoreFocus points at this row.
        savedIndices[0] = selectedIndices[0];
        savedIndices[1] = selectedIndices[1];
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // Order matters here. restoreState reads the search inputs and the view fields that
        // setupViews assigns, and the adapters below are built from the categories, channels and
        // indices that restoreState sets.
        binding = createBinding(inflater, container);
        // Set up views
        setupViews();
        // Restore saved positions
        restoreState();
        // load localized strings
        loadContent();
        // check channels available
        checkChannelsAvailable();
        // -------------------------------------------------
        // Set up adapter for Categories list
        // -------------------------------------------------
        boolean playlistMode = appHelper.isPlaylistMode();
        int categoryIndex = selectedIndices[0];
        DispatchLambda categoryClickHandler = new DispatchLambda(4, this);
        // The adapter gets the category list and the selected index as they are at this moment.
        categoryAdapter = new LiveCategoryAdapter(
                requireContext(), categories, playlistMode, categoryIndex, categoryClickHandler);
        categoryGrid.setAdapter(categoryAdapter);
        // scroll to selected category
        if (ApiHelper.isTvDevice(requireContext())) {
            categoryGrid.setSelectedPosition(selectedIndices[0]);
        } else {
            categoryGrid.scrollToPosition(selectedIndices[0]);
        }
        categoryGrid.setNumColumns(1);
        if (ApiHelper.isTvDevice(requireContext())) {
            categoryGrid.setLoop(false);
            categoryGrid.setPreserveFocusAfterLayout(true);
        } else {
            categoryGrid.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        }
        // =====================================================
        // ADAPTER FOR CHANNELS LIST
        // =====================================================
        int channelIndex = selectedIndices[1];
        ChannelClickHandler channelClickHandler = new ChannelClickHandler(2, this);
        // channels may still be filling from the async query. The adapter gets the same
        // RealmResults, and the selected row starts at selectedIndices[1].
        channelAdapter = new ChannelAdapter(
                requireContext(), channels, channelIndex, channelClickHandler);
        channelGrid.setAdapter(channelAdapter);
        // Focus listener for both buttons
        AppCompatButton[] buttons =
                {
                        clockButton, favoriteButton
                };
        // Both overlay buttons share the same kind of focus listener.
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setOnFocusChangeListener(new FocusChangeListener(this, 0));
        }
        // layout manager for channels
        channelGrid.setNumColumns(1);
        if (ApiHelper.isTvDevice(requireContext())) {
            channelGrid.setLoop(false);
            channelGrid.setPreserveFocusAfterLayout(true);
        } else {
            channelGrid.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        }
        // The video is stretched to the view.
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        // Embedded styles are turned off, so the user's text and background colors, a transparent
        // window and no edge apply to every subtitle.
        playerView.getSubtitleView().setApplyEmbeddedStyles(false);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so both
        // subtitle color settings must be valid color strings such as #FFFFFF.
        int textColor = Color.parseColor(appHelper.getSubtitleColor());
        int backgroundColor = Color.parseColor(appHelper.getSubtitleBackground());
        CaptionStyleCompat style =
                new CaptionStyleCompat(textColor, backgroundColor, Color.TRANSPARENT, CaptionStyleCompat.EDGE_TYPE_NONE, Color.TRANSPARENT, null);
        float size = appHelper.getSubtitleSize();
        // The size is a fraction of the subtitle view's height, not a pixel or sp value.
        playerView.getSubtitleView().setFractionalTextSize(size);
        playerView.getSubtitleView().setStyle(style);
        // Set up Adapter for ChannelListAdapter
        ArrayList items = new ArrayList();
        // The programme list starts empty, and updateEpg later replaces its items.
        ChannelListAdapter adapter = new ChannelListAdapter(1);
        adapter.context = requireContext();
        adapter.items = items;
        epgAdapter = adapter;
        // Layout manager for the programme list
        epgList.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        epgList.setAdapter(epgAdapter);
        // The programme list and both buttons are made non-focusable, so remote navigation skips
        // them, while clicks still reach this fragment.
        epgList.setFocusable(false);
        clockButton.setFocusable(false);
        favoriteButton.setFocusable(false);
        Drawable clockIcon = ContextCompat.getDrawable(requireContext(), R.drawable.clock);
        // setCompoundDrawables uses a drawable's bounds as given, so both icons are set to 24 by
        // 24 pixels first.
        clockIcon.setBounds(0, 0, 24, 24);
        clockButton.setCompoundDrawables(clockIcon, null, null, null);
        clockButton.setCompoundDrawablePadding(16);
        clockButton.setOnClickListener(this);
        Drawable heartIcon = ContextCompat.getDrawable(requireContext(), R.drawable.heart_fav);
        heartIcon.setBounds(0, 0, 24, 24);
        favoriteButton.setCompoundDrawables(heartIcon, null, null, null);
        favoriteButton.setCompoundDrawablePadding(16);
        favoriteButton.setOnClickListener(this);
        // Search Inputs
        channelSearchInput.setOnFocusChangeListener(new FocusChangeListener(this, 1));
        channelSearchInput.addTextChangedListener(new SearchTextWatcher(this, 0));
        categorySearchInput.setOnFocusChangeListener(new FocusChangeListener(this, 2));
        categorySearchInput.addTextChangedListener(new SearchTextWatcher(this, 1));
        // Runs last, once both grids have adapters. focusedGroup is -1 on first creation, so this
        // returns false.
        restoreFocus();
        // Refresh results from the settings page reach LiveTvListener only while this fragment's
        // lifecycle is active.
        getParentFragmentManager().setFragmentResultListener(SettingsCallback.REFRESH_RESULT, this, new LiveTvListener(this));
        return binding.getRoot();
    }

    /**
     * The same single-dialog rule under "fragment_channel_lock". mode is 1 from channel
     * switching and 3 from restoreChannelPosition; it is passed on with position and channel.
     */
    public final void showChannelLock(final EPGChannel channel, final int position, final int mode) {
        // The same open-or-remove pattern as showCategoryLock, with a separate tag, so a category
        // dialog and a channel dialog can both be open.
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = utils.ViewUtils.beginTransaction(fragmentManager, fragmentManager);
        Fragment previous = fragmentManager.findFragmentByTag("fragment_channel_lock");
        if (previous != null) {
            utils.ViewUtils.removeAndCommit(transaction, previous, null, false);
        } else {
            final LockDialogFragment dialog = LockDialogFragment.newInstance(appHelper.getParentalPin());
            dialog.listener = new ChannelLockCallback(this, mode, position, channel, 5);
            dialog.show(fragmentManager, "fragment_channel_lock");
        }
    }

    /**
     * Runs once the PIN asked by showChannelLock is right. mode 4 (the lock button) unlocks
     * channel. The others play channel at position as the step that asked would have: 0 a click on
     * the row, 1 the next or previous channel (which also shows the overlay), 3 the channel
     * restored when the page opens (which also moves the channel list to it).
     */
    public final void onChannelUnlocked(final int mode, final int position, final EPGChannel channel) {
        if (mode == 4) {
            toggleLock(channel, position);
            updateLockIcon(false);
            Toast.makeText(requireContext(), wordModels.getChannel_unlocked(), Toast.LENGTH_SHORT).show();
            return;
        }
        // Setting the channel index before playChannel makes currentIndices and the saved channel
        // position point at the unlocked row.
        selectedIndices[1] = position;
        playChannel(channel);
        if (!appHelper.isPlaylistMode()) {
            handler.removeCallbacks(epgRequest);
            requestEpg(streamId);
        } else {
            updateEpg(null);
        }
        showChannelName();
        updateChannelInfo(position);
        if (mode == 1) {
            if (epgPanel.getVisibility() == View.GONE) {
                epgPanel.setVisibility(View.VISIBLE);
                setControlsVisible(true);
                panelState = 3;
            }
            handler.removeCallbacks(hideRunnable);
            scheduleHide();
        }
        // Mode 0 leaves the list where the click put it. Modes 1 and 3 move it to position, and
        // mode 3 also gives the channel grid focus, as restoreChannelPosition does.
        if (mode != 0) {
            if (mode == 3) {
                channelGrid.requestFocus();
            }
            if (ApiHelper.isTvDevice(requireContext())) {
                channelGrid.setSelectedPosition(position);
            } else {
                channelGrid.scrollToPosition(position);
            }
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The player is not released here. onStop does that, on API levels above 23.
        binding = null;
    }

    public final void updateEpg(final List programmes) {
        // Null and empty both reset the list to a new empty one and show the no-information state.
        // Otherwise the given list becomes the adapter's items and feeds the now/next fields.
        if (programmes == null || programmes.isEmpty()) {
            epgAdapter.items = new ArrayList();
            epgAdapter.notifyDataSetChanged();
            showNowNext(new ArrayList());
        } else {
            epgAdapter.items = programmes;
            epgAdapter.notifyDataSetChanged();
            showNowNext(programmes);
        }
    }

    // Updates favorite button UI based on isFavorite state
    public final void updateFavoriteState(boolean favorite) {
        // A favorite gets the remove text, a filled heart and the primary tint. Otherwise it gets
        // the add text, the outline heart and a white tint.
        if (favorite) {
            favoriteButton.setText(wordModels.getRemove_favorites());
            favoriteIcon.setImageResource(R.drawable.heart_fav_fill);
            favoriteIconButton.setColorFilter(getResources().getColor(R.color.colorPrimary));
        } else {
            // Localized text
            String label = wordModels.getAdd_to_favorite();
            favoriteButton.setText(label);
            favoriteIcon.setImageResource(R.drawable.heart_fav);
            int colorId = R.color.white;
            // White tint
            int color = getResources().getColor(colorId);
            favoriteIconButton.setColorFilter(color);
        }
    }
}
