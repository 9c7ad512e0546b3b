/*
 * Shows series grouped by category, with separate TV and phone layouts. onCreateView builds the
 * grids and calls reloadCategories, which takes the app-wide category list, runs it through
 * filterCategories and selects the first category after index 0 that has series. loadSeries then
 * starts an asynchronous Realm query whose change listener handles the results. Search fields, the
 * sort spinner and a refresh result all lead back to filterCategories or loadSeries, which read
 * searchQueries, selectedCategoryPositions and the "series_order" preference. onKeyEvent moves
 * D-pad focus between the grids, fields and spinner using cursorPositions and the five-column
 * layout.
 */
package com.eldevan.online.pages.series;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import adapters.CategoryAdapter;
import adapters.MovieAdapter;
import adapters.SortAdapter;
import databinding.FragmentSeriesBinding;
import callbacks.ResultCallback;

import com.eldevan.online.R;
import com.eldevan.online.app.MyApp;
import com.eldevan.online.base.BaseFragment;
import com.eldevan.online.base.CustomSections;
import com.eldevan.online.base.helper.ApiHelper;
import com.eldevan.online.base.helper.AppHelper;
import com.eldevan.online.models.CategoryModel;
import com.eldevan.online.pages.DispatchLambda;
import com.eldevan.online.pages.MainActivity;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import app.misc.DispatchWrapper;
import app.settings.SettingsCallback;
import listeners.LoadListener;

/**
 * Series browser with a category column, a five-column series grid, two search fields and a sort
 * spinner. allCategories is static and shared by every instance.
 */
public class SeriesFragment extends BaseFragment {
    public static ArrayList allCategories = new ArrayList<>();
    /**
     * Built in onCreateView after the first category load, and null before that.
     */
    public CategoryAdapter categoryAdapter;
    /**
     * Adapter over seriesResults, built with selectedPosition -1 and a DispatchWrapper callback.
     */
    public MovieAdapter seriesAdapter;
    /**
     * Read by FocusToggleListener, which checks it for null before use.
     */
    public MainActivity activity;
    public FragmentSeriesBinding binding;
    /**
     * Last positions per grid: index 0 is the category grid and index 1 the series grid. Both
     * onKeyEvent and restoreFocus read them.
     */
    public final int[] cursorPositions = {0, 0};
    /**
     * Only index 0 is read here. It is the category whose series loadSeries queries.
     */
    public final int[] selectedCategoryPositions = {0, 0};
    /**
     * Index 0 is the category filter text and index 1 the series search text. SearchTextWatcher
     * stores both trimmed and lowercased.
     */
    public final String[] searchQueries = {"", ""};
    /**
     * Result of filterCategories. The category adapter and loadSeries both work from this list.
     */
    public List categories = new ArrayList<>();
    /**
     * Replaced on each loadSeries call and null until a query has run. The series adapter is built
     * from whatever this holds at that moment.
     */
    public RealmResults seriesResults = null;
    /**
     * Sort labels for the spinner. Their position is the value saved under "series_order".
     */
    public ArrayList orderOptions = new ArrayList<>();
    /**
     * Which grid restoreFocus returns to, using the values described at restoreFocus.
     */
    public int focusedColumn = -1;

    @Override // com.eldevan.online.base.BaseFragment
    public final void onPause() {
        super.onPause();
        // While paused, neither grid nor its children can take focus, so D-pad keys cannot land in
        // these lists.
        this.binding.seriesGrid.setFocusable(false);
        this.binding.seriesGrid.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        this.binding.categoryGrid.setFocusable(false);
        this.binding.categoryGrid.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    @Override // com.eldevan.online.base.BaseFragment
    public final void onResume() {
        super.onResume();
        // Categories are reloaded only when the cached list size differs from the one last copied
        // into allCategories.
        if (allCategories.size() != MyApp.seriesCategories.size()) {
            reloadCategories();
        }


        // Rows 0 and 2 of the category list are rebound on every resume.
        this.categoryAdapter.refreshItem(0);
        this.categoryAdapter.refreshItem(2);
        this.binding.seriesGrid.setFocusable(true);
        // 131072 is FOCUS_BEFORE_DESCENDANTS, which undoes the blocking set in onPause().
        this.binding.seriesGrid.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        this.binding.categoryGrid.setFocusable(true);
        this.binding.categoryGrid.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        // Runs after focusability is restored, because the blocked grids would not take focus.
        restoreFocus();
    }

    public final void reloadSeries() {
        // Same path as a direct loadSeries call, except that a LoadListener is passed on to the
        // change listener.
        loadSeries(new LoadListener(2, this));
    }


    public void loadSeries(LoadListener callback) {
        AppHelper helper = AppHelper.getInstance(requireContext());

        List categoryList = categories;
        if (categoryList == null) return;

        // Returns without a query when there are no categories or the selection is outside them,
        // for instance -1 after the category search changes.
        int selected = selectedCategoryPositions[0];
        int count = categoryList.size();
        if (count <= 0 || selected < 0 || selected >= count) return;

        CategoryModel category = (CategoryModel) categoryList.get(selected);

        if (this.searchQueries == null || this.searchQueries.length <= 1) return;

        String query = this.searchQueries[1];
        // The playlist-mode flag and the saved sort order go to querySeries unchanged. Order 1 is
        // used when none has been saved.
        boolean useCategoryNames = this.appHelper.isPlaylistMode();
        int order = this.appHelper.prefs.getInt("series_order", 1);


        // findAllAsync returns at once with results that fill in later, so new rows arrive through
        // the change listener rather than through this return.
        this.seriesResults = helper.querySeries(category, query, useCategoryNames, order).findAllAsync();

        // The listener is attached to the new result, so the previous seriesResults is no longer the
        // one this fragment holds.
        SeriesChangeListener listener = new SeriesChangeListener(this, callback, 0);
        this.seriesResults.addChangeListener(listener);
    }

    @Override // com.eldevan.online.base.BaseFragment
    public final void loadContent() {
        // Called once per view creation, before the grids are set up, so the titles and hints use
        // the current word list.
        this.wordModels = ApiHelper.getWordModels(requireContext());
        this.binding.titleText.setText(this.wordModels.getSeries());
        this.binding.categorySearch.setHint(this.wordModels.getStr_search_category());
        this.binding.seriesSearch.setHint(this.wordModels.getSearch());
    }

    public final void reloadCategories() {

        // allCategories now refers to the same list object as MyApp.seriesCategories, not a copy.
        allCategories = MyApp.seriesCategories;
        // filterCategories reads allCategories, so it must run after the assignment above.
        filterCategories();
        if (!categories.isEmpty()) {
            // The scan starts at index 1 and stops at the first category whose query count is
            // above zero. Index 0 is never tested. If nothing matches, the previous selection
            // stays.
            for (int index = 1; index < categories.size(); index++) {
                if (AppHelper.getInstance(requireContext()).querySeries((CategoryModel) categories.get(index), "", this.appHelper.isPlaylistMode(), 0).count() <= 0L) {
                    continue;
                }
                this.selectedCategoryPositions[0] = index;
                break;
            }
        }
        // Runs even when nothing matched, querying whatever index selectedCategoryPositions[0]
        // already holds.
        reloadSeries();
    }

    public final void filterCategories() {
        List list;
        // An empty query uses allCategories itself, so categories may share that list before
        // CustomSections filtering.
        if (this.searchQueries[0].equalsIgnoreCase("")) {
            list = allCategories;
        }
        else {
            list = (List) allCategories.stream().filter(new CategoryNameFilter(this, 0)).collect(Collectors.toList());
        }

        // The output of CustomSections, not list itself, becomes categories and the adapter's
        // items.
        List shown = CustomSections.filterCategories(requireContext(), list);
        this.categories = shown;
        CategoryAdapter categoryAdapter = this.categoryAdapter;
        // The adapter is null on the first call from onCreateView(), which builds the adapter from
        // this.categories afterwards.
        if (categoryAdapter != null) {
            categoryAdapter.items = shown;
            categoryAdapter.refresh();
        }
    }

    @Override // com.eldevan.online.base.BaseFragment
    public final boolean onKeyEvent(KeyEvent keyEvent) {
        // Only key-down events are handled. Returning true consumes the key, and false leaves it
        // to default handling.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = keyEvent.getKeyCode();
            int[] positions = this.cursorPositions;

            switch (keyCode) {

                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (this.binding.categoryGrid.hasFocus()) {
                        // With an empty series grid, right goes to the sort spinner instead.
                        if (this.binding.seriesGrid.getAdapter().getItemCount() > 0) {
                            this.binding.seriesGrid.requestFocus();
                            return true;
                        }
                        this.binding.orderSpinner.requestFocus();
                        return true;
                    }
                    if (this.binding.seriesSearch.hasFocus()) {
                        this.binding.orderSpinner.requestFocus();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // positions[1] % 5 == 0 marks the leftmost of five columns. Position 10 moves
                    // focus to the category grid, while 12 does not.
                    if (this.binding.seriesGrid.hasFocus() && positions[1] % 5 == 0) {
                        this.binding.categoryGrid.requestFocus();
                        return true;
                    }
                    if (this.binding.seriesSearch.hasFocus()) {
                        this.binding.categorySearch.requestFocus();
                        return true;
                    }
                    if (this.binding.orderSpinner.hasFocus()) {
                        this.binding.seriesSearch.requestFocus();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (this.binding.orderSpinner.hasFocus() || this.binding.seriesSearch.hasFocus()) {
                        this.binding.seriesGrid.requestFocus();
                        return true;
                    } else if (this.binding.categorySearch.hasFocus()) {
                        this.binding.categoryGrid.requestFocus();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Up leaves the grid only from the first category, and the result of
                    // requestFocus becomes the return value.
                    if (this.binding.categoryGrid.hasFocus() && positions[0] == 0) {
                        return this.binding.categorySearch.requestFocus();
                    }
                    if (this.binding.seriesGrid.hasFocus()) {
                        int position = positions[1];
                        // Applies to the first row only: positions 0 to 2 go to the series search
                        // field, and 3 and 4 go to the spinner.
                        if (position < 5) {
                            if (position < 3) {
                                this.binding.seriesSearch.requestFocus();
                                return true;
                            }
                            this.binding.orderSpinner.requestFocus();
                            return true;
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                    if (this.binding.categoryGrid.hasFocus()) {
                        int curPos = positions[0];
                        // Jumps back ten only when past position 10, so 15 becomes 5 while 10
                        // stays put. Rewind and fast-forward still return false after moving.
                        if (curPos > 10) {
                            positions[0] = curPos - 10;
                            this.binding.categoryGrid.setSelectedPosition(positions[0]);
                        }
                    } else if (this.binding.seriesGrid.hasFocus()) {
                        int curPos = positions[1];
                        if (curPos > 10) {
                            positions[1] = curPos - 10;
                            this.binding.seriesGrid.setSelectedPosition(positions[1]);
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                    if (this.binding.categoryGrid.hasFocus()) {
                        // Jumps ahead ten only when the position is below the size minus 11. With
                        // 30 categories, 18 becomes 28 and 19 stays.
                        if (positions[0] < this.categories.size() - 11) {
                            positions[0] += 10;
                            this.binding.categoryGrid.setSelectedPosition(positions[0]);
                        }
                    }
                    else if (this.binding.seriesGrid.hasFocus() && positions[1] < this.binding.seriesGrid.getAdapter().getItemCount() - 11) {
                        positions[1] += 10;
                        this.binding.seriesGrid.setSelectedPosition(positions[1]);
                    }
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    @Override // com.eldevan.online.base.BaseFragment
    public final void refresh() {
        reloadSeries();
    }

    /**
     * focusedColumn 0 means the category grid and 1 the series grid. -1, in either the view
     * index or the saved cursor, means there is nothing to restore.
     */
    @Override // com.eldevan.online.base.BaseFragment
    public final boolean restoreFocus() {
        View grid;
        int column = this.focusedColumn;
        // Any column other than -1 indexes cursorPositions directly, so it must be 0 or 1.
        if (column == -1 || cursorPositions[column] == -1) {
            return false;
        }

        switch (column) {
            case 1:
                grid = binding.seriesGrid;
                break;
            case 0:
                grid = binding.categoryGrid;
                break;
            default:
                grid = null;
                break;
        }

        int position = cursorPositions[column];

        if (grid != null) {
            // DispatchRunnable applies the saved position 100 ms later rather than during this
            // call.
            grid.postDelayed(new DispatchRunnable(this, grid, position, 0), 100L);
        }
        return true;
    }

    @Override // com.eldevan.online.base.BaseFragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {

        // A second call reuses the existing binding, so the views, adapters and listeners set
        // below are created once per fragment.
        if (this.binding != null) {
            return this.binding.mRoot;
        }
        this.binding = (FragmentSeriesBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_series, group, false, null);
        loadContent();

        if (ApiHelper.isTvDevice(requireContext())) {
            // TV layouts use the grid's own column and focus settings, while phones get
            // RecyclerView layout managers.
            this.binding.categoryGrid.setNumColumns(1);
            this.binding.categoryGrid.setLoop(false);

            this.binding.categoryGrid.setPreserveFocusAfterLayout(true);

            // Five columns here and in the phone layout manager are what the %5 and <5 checks in
            // onKeyEvent rely on.
            this.binding.seriesGrid.setNumColumns(5);
            this.binding.seriesGrid.setLoop(false);
            this.binding.seriesGrid.setPreserveFocusAfterLayout(true);
        }
        else {
            this.binding.categoryGrid.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
            this.binding.seriesGrid.setLayoutManager(new GridLayoutManager(requireContext(), 5));
        }

        // Runs before the category adapter exists, so filterCategories skips the adapter update.
        // The list and selection it leaves behind are then passed to the new adapter.
        reloadCategories();
        Context context = requireContext();
        List categoryList = this.categories;
        int selectedPos = this.selectedCategoryPositions[0];
        boolean useCategoryNames = this.appHelper.isPlaylistMode();
        DispatchLambda categoryListener = new DispatchLambda(1, this);
        this.categoryAdapter = new CategoryAdapter(context, categoryList, selectedPos, useCategoryNames, false, categoryListener);

        CategoryAdapter adapter = this.categoryAdapter;
        this.binding.categoryGrid.setAdapter(adapter);
        this.binding.categoryGrid.setSelectedPosition(this.selectedCategoryPositions[0]);
        this.binding.categoryGrid.requestFocus();

        Context seriesContext = requireContext();
        RealmResults results = this.seriesResults;

        // seriesResults here is the asynchronous result just started by reloadCategories, or null
        // if loadSeries returned early.
        MovieAdapter seriesGridAdapter = new MovieAdapter(results, 0);
        seriesGridAdapter.selectedPosition = -1;
        seriesGridAdapter.context = seriesContext;
        this.seriesAdapter = seriesGridAdapter;
        DispatchWrapper wrapper = new DispatchWrapper(13, this);
        seriesGridAdapter.callback = wrapper;
        this.binding.seriesGrid.setAdapter(seriesGridAdapter);

        this.orderOptions = ApiHelper.getSortOptions(this.wordModels);
        Context sortContext = requireContext();
        ArrayList sortOptions = this.orderOptions;
        SortAdapter sortAdapter = new SortAdapter(sortContext, sortOptions);
        this.binding.orderSpinner.setAdapter(sortAdapter);

        int savedOrderIndex = this.appHelper.prefs.getInt("series_order", 1);
        // Spinner positions and saved order values are the same numbers. The listener reloads only
        // when they differ, so this initial selection does not start a second query.
        this.binding.orderSpinner.setSelection(savedOrderIndex);
        SpinnerSelectionListener listener = new SpinnerSelectionListener(0, this);
        this.binding.orderSpinner.setOnItemSelectedListener(listener);
        // Focus on the category search sets the activity's returnToMenu, and focus on the series
        // search clears it.
        this.binding.categorySearch.setOnFocusChangeListener(new FocusToggleListener(this, 0));
        this.binding.categorySearch.addTextChangedListener(new SearchTextWatcher(this, 0));
        this.binding.seriesSearch.setOnFocusChangeListener(new FocusToggleListener(this, 1));
        this.binding.seriesSearch.addTextChangedListener(new SearchTextWatcher(this, 1));
        // A REFRESH_RESULT from the parent fragment manager goes to ResultCallback type 16.
        this.getParentFragmentManager().setFragmentResultListener(SettingsCallback.REFRESH_RESULT, this, new ResultCallback(16, this));
        return this.binding.mRoot;
    }

    @Override // com.eldevan.online.base.BaseFragment
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            // Without arguments, logTag keeps the value BaseFragment gave it.
            this.logTag = arguments.getString("tag");
        }
    }
}
