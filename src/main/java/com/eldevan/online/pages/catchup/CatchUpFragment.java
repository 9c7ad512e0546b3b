/*
 * Shows a four-column catch-up browser: categories, the chosen category's channels, the days
 * covered by the chosen channel's guide, and that day's programmes in a two-wide grid, with the
 * selected programme's details below. A category's channels come from a Realm query whose change
 * listener runs a deferred action. initChannelSelection then picks a channel, asking for a PIN
 * when needed, and fetchEpg starts the guide request. groupEpgByDay splits a guide list into days
 * and programmes, and showEpgDetails fills the detail panel. focusedColumn and selectedPositions
 * record the focused column and row for onKeyEvent and restoreFocus, while a main-thread handler
 * reposts a progress task that onPause cancels.
 */
package com.eldevan.online.pages.catchup;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevan.online.app.MyApp;
import com.eldevan.online.base.BaseFragment;
import com.eldevan.online.base.ParentalControl;
import com.eldevan.online.base.helper.ApiHelper;
import com.eldevan.online.base.helper.AppHelper;
import com.eldevan.online.models.CatchUpEpg;
import com.eldevan.online.models.CatchupModel;
import com.eldevan.online.models.CategoryModel;
import com.eldevan.online.models.EPGChannel;
import com.eldevan.online.pages.MainActivity;

import actions.Action;

import adapters.ChannelAdapter;
import adapters.DateAdapter;
import adapters.LiveCategoryAdapter;

import api.ApiClient;

import databinding.FragmentCatchUpBinding;

import callbacks.ItemCallback;

import decorations.SpacingDecoration;

import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import locks.ChannelLockCallback;

import app.misc.DispatchWrapper;

import app.settings.LockDialogFragment;

import progress.ProgressUpdateTask;

import com.eldevan.online.util.AppUtils;

public class CatchUpFragment extends BaseFragment {
    /**
     * Shared list taken from MyApp.catchUpCategories by reference; refresh reassigns it and gives
     * the same list to the category adapter.
     */
    public ArrayList<CategoryModel> categories;
    /**
     * CatchupModel entries built by groupEpgByDay, one per run of consecutive guide events sharing
     * a date; the day adapter is given this same list.
     */
    public ArrayList days;
    public ChannelAdapter channelAdapter;
    public LiveCategoryAdapter categoryAdapter;
    /**
     * Set to an empty list when the guide request cannot be started, so the empty-guide path still
     * runs.
     */
    public List epgEvents;
    public ChannelAdapter epgAdapter;
    public DateAdapter dayAdapter;
    public FragmentCatchUpBinding binding;
    /**
     * Programmes of the day at dayIndex; showEpgDetails indexes it with programIndex, so it must
     * be assigned before that runs.
     */
    public List<CatchUpEpg> dayEvents;
    /**
     * Realm result for the current category, possibly still loading when the adapters receive it;
     * channelIndex indexes into it.
     */
    public RealmResults<EPGChannel> channels;
    /**
     * One selected row per column, where -1 means none. restoreFocus does nothing for a column
     * still at -1.
     */
    public final int[] selectedPositions = new int[]{-1, -1, -1, -1};
    /**
     * Row in categories; rows from MyApp.FIXED_LIVE_CATEGORIES up to that value plus the number of
     * custom category names select custom categories.
     */
    public int categoryIndex = 0;
    /**
     * -1 when the loaded category has no channels; fetchEpg and showEpgDetails index channels with
     * it, so they need a row inside the list.
     */
    public int channelIndex = 0;
    public MainActivity activity;
    /**
     * Column in focus: 0 categories, 1 channels, 2 days, 3 programmes, -1 none yet. onKeyEvent
     * reads it but never changes it.
     */
    public int focusedColumn = -1;
    /**
     * Used both to label each day and to find today's date, so both sides of that match use the
     * same pattern and the default locale.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");
    public final SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE");
    /**
     * Both stay -1 until groupEpgByDay finds at least one day; the empty-guide path does not reset
     * them.
     */
    public int dayIndex = -1;
    public int programIndex = -1;
    /**
     * Created by initChannelSelection, so they are null before a first selection, which the null
     * checks in onPause and showEpgDetails allow for.
     */
    public Handler handler;
    public ProgressUpdateTask updateRunnable;

    /**
     * Cancels a pending progress update while paused; onResume does not repost it, and the next
     * showEpgDetails call does.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (handler != null && updateRunnable != null) {
            handler.removeCallbacks(updateRunnable);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // logTag is read from the "tag" argument only when arguments were supplied.
        if (this.getArguments() != null) logTag = getArguments().getString("tag");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When a binding is already held, the earlier view tree is returned with its adapters and
        // selection, and none of the setup below runs again.
        if (binding != null) {
            return binding.getRoot();
        }
        binding = FragmentCatchUpBinding.inflate(inflater, container, false);

        // TV devices configure the lists through their own column and focus settings, other
        // devices through RecyclerView layout managers; the programme grid has two columns either
        // way, which the even-index test in onKeyEvent depends on.
        if (ApiHelper.isTvDevice(requireContext())) {
            binding.categoryView.setNumColumns(1);
            binding.categoryView.setLoop(false);
            binding.categoryView.setPreserveFocusAfterLayout(true);
            binding.channelView.setNumColumns(1);
            binding.channelView.setLoop(false);
            binding.channelView.setPreserveFocusAfterLayout(true);
            binding.dayView.setNumColumns(1);
            binding.dayView.setLoop(false);
            binding.dayView.setPreserveFocusAfterLayout(true);
            binding.epgView.setNumColumns(2);
            binding.epgView.setLoop(false);
            binding.epgView.setPreserveFocusAfterLayout(true);
        } else {
            binding.categoryView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
            binding.channelView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
            binding.dayView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
            binding.epgView.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        }

        int spacing = getResources().getDimensionPixelSize(com.eldevan.online.R.dimen._5sdp);
        binding.epgView.addItemDecoration(new SpacingDecoration(spacing));
        // loadContent fills wordModels, which the no-guide toast and text read later.
        loadContent();
        categories = MyApp.catchUpCategories;
        // An empty category list ends setup with only a toast, leaving all four lists without
        // adapters.
        if (categories.isEmpty()) {
            Toast.makeText(requireContext(), "No Catch up categories", Toast.LENGTH_SHORT).show();
            return binding.getRoot();
        }

        categoryAdapter = new LiveCategoryAdapter(requireContext(), categories, appHelper.isPlaylistMode(), categoryIndex, new CatchupActionHandler(this, 0));
        binding.categoryView.setAdapter(categoryAdapter);
        binding.categoryView.setSelectedPosition(categoryIndex);

        // custom categories come after the built-in ones
        if (categoryIndex > MyApp.FIXED_LIVE_CATEGORIES - 1 && categoryIndex < MyApp.FIXED_LIVE_CATEGORIES + appHelper.getCustomCategoryNames().size()) {
            if (!appHelper.getCustomCategoryNames().isEmpty()) {
                String categoryName = appHelper.getCustomCategoryNames().get(categoryIndex - MyApp.FIXED_LIVE_CATEGORIES);
                List channelIds = appHelper.getCategoryChannels(categoryName);
                channels = AppHelper.getInstance(requireContext()).findChannelsByNames("", channelIds);
                channels.addChangeListener(new CatchupLoadCallback(this, 1));
            }
        } else {
            // Built-in categories load channels through an async query; the deferred action runs
            // once when the result arrives.
            loadChannels(new CatchupDeferredAction(this, 3));
        }

        // The remembered channel row is restored here and later clamped by initChannelSelection if
        // the loaded list is shorter.
        channelIndex = appHelper.getChannelPos();
        // The adapter receives the channel result now, possibly before it has loaded;
        // initChannelSelection hands it over again through setData.
        channelAdapter = new ChannelAdapter(requireContext(), channels, channelIndex, new ChannelClickHandler(0, this));
        binding.channelView.setAdapter(channelAdapter);

        // Day and programme lists start empty until groupEpgByDay fills them from a guide.
        dayAdapter = new DateAdapter(new ArrayList<>(), new CatchupActionHandler(this, 1));
        binding.dayView.setAdapter(dayAdapter);

        epgAdapter = new ChannelAdapter(requireContext(), new ArrayList<>(), new CatchupActionHandler(this, 2));
        binding.epgView.setAdapter(epgAdapter);

        return binding.getRoot();
    }

    @Override
    public final void onResume() {
        super.onResume();
        restoreFocus();
    }

    /**
     * Clamps channelIndex to the loaded list first: with 5 channels a stored row of 7 becomes 0,
     * and an empty list gives -1.
     */
    public final void initChannelSelection() {
        if (!channels.isEmpty()) {
            if (channelIndex > channels.size() - 1) {
                channelIndex = 0;
            }
        } else {
            channelIndex = -1;
        }
        channelAdapter.setData(channelIndex, channels);

        if (!channels.isEmpty()) {
            // check parental controls
            if (ParentalControl.isCategoryLocked(appHelper, channels.get(channelIndex).getCategory_id(), channels.get(channelIndex).getCategory_name())) {
                // The fallback row 0 is not checked for a locked category again; only its own
                // channel lock is tested next.
                channelIndex = 0;
            }
            // check channel lock
            if (channels.get(channelIndex).is_locked()) {
                // A locked channel waits for the PIN dialog in mode 3 instead of loading its guide
                // here.
                showChannelLockDialog(channels.get(channelIndex), channelIndex, 3);
            } else {
                fetchEpg();
                binding.channelView.requestFocus();
                binding.channelView.setSelectedPosition(channelIndex);
                binding.channelView.scrollToPosition(channelIndex);
            }
        } else if (categoryIndex != 2 && categories.size() > 2) {
            // An empty list switches to category index 2 and selects a channel there once it has
            // loaded; an empty category 2 stays empty.
            categoryIndex = 2;
            channelIndex = 0;
            loadChannels(new CatchupDeferredAction(this, 0));
            return;
        }
        // Also reached when the list stays empty, which stores -1 for the channel column so
        // restoreFocus leaves it alone.
        selectedPositions[0] = categoryIndex;
        selectedPositions[1] = channelIndex;
        focusedColumn = 1;
        // Each selection replaces the handler and progress task; showEpgDetails is what posts the
        // task.
        handler = new Handler(Looper.getMainLooper());
        updateRunnable = new ProgressUpdateTask(15, this);
    }

    /**
     * Grouping follows consecutive runs, so events are expected in start order; a date that comes
     * back after another date gets a second entry. Trace: starts on Mar 1, Mar 1, Mar 2 give [e1,
     * e2], closed when e3's date differs, and [e3], closed by the last-item check. An empty list
     * gives no days.
     */
    public final void groupEpgByDay(List epgEvents) {
        days = new ArrayList<>();
        String currentDate = null;
        String dayName = null;
        List<CatchUpEpg> events = new ArrayList<>();
        int index = 0;

        for (Object item : epgEvents) {
            CatchUpEpg event = (CatchUpEpg) item;
            index++;
            Calendar calendar = Calendar.getInstance();
            // Start times are in seconds; multiplying by 1000L converts them to milliseconds in
            // long arithmetic.
            calendar.setTimeInMillis(event.getStart_timestamp() * 1000L);
            String dateStr = dateFormat.format(calendar.getTime());

            if (currentDate == null) {
                currentDate = dateStr;
                dayName = dayFormat.format(calendar.getTime());
                events = new ArrayList<>();
            }

            if (!dateStr.equals(currentDate)) {
                CatchupModel dayModel = new CatchupModel();
                dayModel.setName(currentDate);
                dayModel.setDayofweek(dayName);
                dayModel.setEpgEvents(events);
                days.add(dayModel);

                currentDate = dateStr;
                dayName = dayFormat.format(calendar.getTime());
                events = new ArrayList<>();
            }

            events.add(event);

            // The last event must close the open group itself, since no later event can trigger
            // the date change; a single event yields one day.
            if (index == epgEvents.size()) {
                CatchupModel dayModel = new CatchupModel();
                dayModel.setName(currentDate);
                dayName = dayFormat.format(calendar.getTime());
                dayModel.setDayofweek(dayName);
                dayModel.setEpgEvents(events);
                days.add(dayModel);
            }
        }

        // Reverses the showNext made in fetchEpg, in both the filled and the empty case.
        binding.flipper.showPrevious();

        // Today's date, formatted the same way, chooses the first day shown; with no match the
        // first day is used.
        if (!days.isEmpty()) {
            int currentDayIndex = 0;
            String todayDate = dateFormat.format(new Date());
            for (int i = 0; i < days.size(); i++) {
                if (todayDate.equalsIgnoreCase(((CatchupModel) days.get(i)).getName())) {
                    currentDayIndex = i;
                    break;
                }
            }
            dayIndex = currentDayIndex;
            dayAdapter.dates = days;
            dayAdapter.selectedPosition = currentDayIndex;
            dayAdapter.notifyDataSetChanged();
            this.dayEvents = ((CatchupModel) days.get(dayIndex)).getEpgEvents();
            int nowPlayingIndex = -1;
            // The last event flagged as now playing wins; with none, programme 0 is selected and
            // nowPlayingIndex stays -1.
            for (int i = 0; i < this.dayEvents.size(); i++) {
                if (this.dayEvents.get(i).getNow_playing() == 1) {
                    nowPlayingIndex = i;
                }
            }
            programIndex = nowPlayingIndex == -1 ? 0 : nowPlayingIndex;
            epgAdapter.setEvents(this.dayEvents);
            binding.epgView.setSelectedPosition(programIndex);
            epgAdapter.notifyItemChanged(programIndex);
            epgAdapter.highlightedPosition = nowPlayingIndex;
            epgAdapter.notifyItemChanged(nowPlayingIndex);
            showEpgDetails();
            binding.dayView.requestFocus();
            binding.dayView.setSelectedPosition(dayIndex);
            focusedColumn = 2;
        } else {
            // With no events the lists are cleared and the detail panel falls back to the no-guide
            // text.
            Toast.makeText(requireContext(), wordModels.getNo_epg_avaliable(), Toast.LENGTH_SHORT).show();
            dayAdapter.dates = days;
            dayAdapter.selectedPosition = -1;
            dayAdapter.notifyDataSetChanged();
            this.dayEvents = new ArrayList<>();
            epgAdapter.setEvents(this.dayEvents);
            showEpgDetails();
        }
    }

    /**
     * Reloads the localized word set and sets the page title from it.
     */
    @Override
    public final void loadContent() {
        wordModels = ApiHelper.getWordModels(requireContext());
        binding.catchUpTitle.setText(wordModels.getCatch_up());
    }

    /**
     * Replaces channels with a new async query for categories[categoryIndex]. RealmSuccessCallback
     * mode 0 runs the action and then removes all listeners, so later database changes do not run
     * it again; the action must not be null.
     */
    public final void loadChannels(Action deferredAction) {
        // load category’s channels
        channels = AppHelper.getInstance(requireContext()).queryChannels(categories.get(categoryIndex), "", appHelper.isPlaylistMode(), appHelper.getLiveOrder(), true).findAllAsync();
        channels.addChangeListener(new RealmSuccessCallback(deferredAction, 0));
    }

    /**
     * Reloads the shared categories into the adapter and queries channels again for the current
     * category, using the same custom-or-built-in split as onCreateView.
     */
    @Override
    public final void refresh() {
        categories = MyApp.catchUpCategories;
        categoryAdapter.categories = categories;
        categoryAdapter.notifyDataSetChanged();

        if (categoryIndex > MyApp.FIXED_LIVE_CATEGORIES - 1 && categoryIndex < MyApp.FIXED_LIVE_CATEGORIES + appHelper.getCustomCategoryNames().size()) {
            if (!appHelper.getCustomCategoryNames().isEmpty()) {
                String categoryName = appHelper.getCustomCategoryNames().get(categoryIndex - MyApp.FIXED_LIVE_CATEGORIES);
                List channelIds = appHelper.getCategoryChannels(categoryName);
                channels = AppHelper.getInstance(requireContext()).findChannelsByNames("", channelIds);
                channels.addChangeListener(new CatchupLoadCallback(this, 0));
            }
            return;
        }
        loadChannels(new CatchupDeferredAction(this, 0));
    }

    @Override
    public final boolean onKeyEvent(KeyEvent event) {
        // Only key-down for left and right is handled, and true stops further handling; this
        // method only requests focus and leaves focusedColumn unchanged.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (focusedColumn == 1) {
                        binding.categoryView.requestFocus();
                        binding.categoryView.setSelectedPosition(categoryIndex);
                        return true;
                    }
                    if (focusedColumn == 2) {
                        binding.channelView.requestFocus();
                        binding.channelView.setSelectedPosition(channelIndex);
                        return true;
                    }
                    // only the left column of the two-column grid moves back to the days
                    if (focusedColumn == 3 && programIndex % 2 == 0) {
                        binding.dayView.requestFocus();
                        binding.dayView.setSelectedPosition(dayIndex);
                        return true;
                    }
                    break;

                // Right from the programme grid is not handled and returns false.
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (focusedColumn == 0) {
                        binding.channelView.requestFocus();
                        binding.channelView.setSelectedPosition(channelIndex);
                        return true;
                    }
                    if (focusedColumn == 1) {
                        binding.dayView.requestFocus();
                        binding.dayView.setSelectedPosition(dayIndex);
                        return true;
                    }
                    if (focusedColumn == 2) {
                        binding.epgView.requestFocus();
                        binding.epgView.setSelectedPosition(programIndex);
                        return true;
                    }
                    break;
            }
        }
        return false;
    }

    /**
     * Scrolls the stored row into view and focuses its holder if it is laid out; if not, it only
     * logs and still returns true. False means no column or no row was recorded.
     */
    @Override
    public final boolean restoreFocus() {
        if (focusedColumn == -1 || selectedPositions[focusedColumn] == -1) {
            return false;
        }

        RecyclerView targetView = null;
        switch (focusedColumn) {
            case 0: targetView = binding.categoryView; break;
            case 1: targetView = binding.channelView; break;
            case 2: targetView = binding.dayView; break;
            case 3: targetView = binding.epgView; break;
        }

        if (targetView != null && targetView.getLayoutManager() != null) {
            targetView.getLayoutManager().scrollToPosition(selectedPositions[focusedColumn]);
            RecyclerView.ViewHolder selectedViewHolder = targetView.findViewHolderForAdapterPosition(selectedPositions[focusedColumn]);
            if (selectedViewHolder != null) {
                selectedViewHolder.itemView.requestFocus();
            } else {
                Log.d("FocusState", "ViewHolder for position " + selectedPositions[focusedColumn] + " not found in GridView " + focusedColumn);
            }
            return true;
        }
        return false;
    }

    /**
     * If a dialog under this tag is already open, it is removed and the method returns, so a
     * second call closes the dialog instead of stacking another. mode and position travel to
     * ChannelLockCallback.
     */
    public final void showChannelLockDialog(EPGChannel channel, int position, int mode) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = utils.ViewUtils.beginTransaction(fragmentManager, fragmentManager);
        Fragment previous = fragmentManager.findFragmentByTag("fragment_channel_lock");
        if (previous != null) {
            utils.ViewUtils.removeAndCommit(transaction, previous, null, false);
            return;
        }
        LockDialogFragment fragment = LockDialogFragment.newInstance(appHelper.getParentalPin());
        fragment.listener = new ChannelLockCallback(this, mode, position, channel, 1);
        fragment.show(fragmentManager, "fragment_channel_lock");
    }

    /**
     * Same open-or-close behaviour as showChannelLockDialog, under its own tag and with an
     * ItemCallback carrying the position.
     */
    public final void showLockDialog(int position) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = utils.ViewUtils.beginTransaction(fragmentManager, fragmentManager);
        Fragment previous = fragmentManager.findFragmentByTag("fragment_lock");
        if (previous != null) {
            utils.ViewUtils.removeAndCommit(transaction, previous, null, false);
            return;
        }
        LockDialogFragment fragment = LockDialogFragment.newInstance(appHelper.getParentalPin());
        fragment.listener = new ItemCallback(position, 11, this);
        fragment.show(fragmentManager, "fragment_lock");
    }

    /**
     * Switches the flipper forward before the request, and groupEpgByDay switches it back. If
     * building or queueing the request throws, an empty guide is grouped at once, which shows the
     * no-guide toast. Needs channelIndex inside channels.
     */
    public final void fetchEpg() {
        binding.flipper.showNext();
        try {
            ApiClient.getService(appHelper.getServerUrl()).getEpg(appHelper.getUsername(), appHelper.getPassword(), channels.get(channelIndex).getStream_id()).enqueue(new DispatchWrapper(12, this));
        } catch (Exception e) {
            epgEvents = new ArrayList<>();
            groupEpgByDay(epgEvents);
        }
    }

    public final void showEpgDetails() {
        // Replies can arrive after the fragment has lost its context, where requireContext below
        // would throw.
        if (getContext() == null) return;
        // Details show only when programIndex lies inside dayEvents, for example row 3 of 4
        // events; otherwise the panel is blanked.
        if (!dayEvents.isEmpty() && dayEvents.size() > programIndex) {
            CatchUpEpg event = dayEvents.get(programIndex);
            binding.titleText.setText(AppUtils.decodeText(event.getTitle()));
            binding.startTimeText.setText(AppUtils.formatTimestamp(event.getStart_timestamp() * 1000L, requireContext()));
            binding.stopTimeText.setText(AppUtils.formatTimestamp(event.getStop_timestamp() * 1000L, requireContext()));
            binding.epgDetailsContainer.setVisibility(View.VISIBLE);
            binding.durationText.setText(event.getReadableDuration());
            binding.descriptionText.setText(AppUtils.decodeText(event.getDescription()));
            binding.descriptionContainer.setVisibility(View.VISIBLE);
        } else {
            binding.titleText.setText("");
            binding.startTimeText.setText("");
            binding.stopTimeText.setText("");
            binding.epgDetailsContainer.setVisibility(View.GONE);
            binding.durationText.setText("");
            binding.descriptionText.setText(wordModels.getNo_epg_avaliable());
            binding.descriptionContainer.setVisibility(View.GONE);
        }
        binding.channelNameText.setText(channels.get(channelIndex).getName());
        // Removing before posting leaves a single pending run of the progress task.
        if (handler != null && updateRunnable != null) {
            handler.removeCallbacks(updateRunnable);
            handler.post(updateRunnable);
        }
    }
}
