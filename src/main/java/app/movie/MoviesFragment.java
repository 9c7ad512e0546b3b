/*
 * Shows movie categories in one grid and the movies of the chosen category in another, with a
 * search field for each grid and a sort spinner. onCreateView builds the binding and calls
 * loadCategories, which filters the shared category list, preselects a category and starts an
 * async movie query. Only then does it build the adapters from those results. filteredCategories,
 * savedPositions[0] and searchTexts decide what loadMovies queries. focusPositions and
 * focusedColumn drive D-pad navigation in onKeyEvent and restoreFocus. onPause blocks focus in
 * both grids and onResume allows it again.
 */
package app.movie;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import adapters.CategoryAdapter;
import adapters.MovieAdapter;
import adapters.SortAdapter;
import com.eldevan.online.R;
import com.eldevan.online.app.MyApp;
import com.eldevan.online.base.BaseFragment;
import com.eldevan.online.base.helper.ApiHelper;
import com.eldevan.online.base.helper.AppHelper;
import com.eldevan.online.models.CategoryModel;
import com.eldevan.online.models.MovieModel;
import com.eldevan.online.models.WordModels;
import com.eldevan.online.util.AppUtils;
import com.eldevan.online.pages.MainActivity;
import com.eldevan.online.pages.DispatchLambda;
import com.eldevan.online.pages.series.CancelClickListener;
import com.eldevan.online.pages.series.CategoryNameFilter;
import com.eldevan.online.pages.series.DialogOkListener;
import com.eldevan.online.pages.series.DispatchRunnable;
import com.eldevan.online.pages.series.SeriesChangeListener;
import com.eldevan.online.pages.series.SpinnerSelectionListener;

import databinding.FragmentMoviesBinding;

import dialog.DialogBuilder;
import dialog.DialogParams;

import callbacks.ActionCallback;

import listeners.LoadListener;

import app.settings.SettingsCallback;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class MoviesFragment extends BaseFragment {
    public FragmentMoviesBinding binding;
    /**
     * Static, so every instance shares it. It holds the category list assigned from
     * MyApp.movieCategories, not a copy.
     */
    public static ArrayList allCategories = new ArrayList<>();
    public CategoryAdapter categoryAdapter;
    public MovieAdapter movieAdapter;
    /**
     * Last known position for each grid: index 0 is the category grid and index 1 the movie grid.
     * onKeyEvent reads these and moves them by ten.
     */
    public final int[] focusPositions = {0, 0};
    /**
     * Index 0 is the selected category's index within filteredCategories. loadMovies and the
     * category adapter both read it.
     */
    public final int[] savedPositions = {0, 0};
    /**
     * Index 0 is the category search text, and index 1 is the movie search text passed to
     * queryMovies.
     */
    public final String[] searchTexts = {"", ""};
    public List filteredCategories = new ArrayList<>();
    public RealmResults movieResults = null;
    public ArrayList sortOptions = new ArrayList<>();
    /**
     * Grid that restoreFocus targets: 0 for categories, 1 for movies, -1 for none.
     */
    public int focusedColumn = -1;
    public MainActivity mainActivity;

    /**
     * Replaces the content of frameLayout with the details page and adds the transaction to the
     * back stack, so Back returns here. In playlist mode the category label comes from the model's
     * own category name; otherwise it is looked up by category id.
     */
    public static void openMovieDetails(MoviesFragment fragment, MovieModel model) {
        MovieInfoFragment detailsFragment = MovieInfoFragment.newInstance(model.getName(), model.getStream_id(),
                fragment.appHelper.isPlaylistMode() ? model.getCategory_name() : AppUtils.getMovieCategory(model.getCategory_id()),
                fragment.mainActivity);
        FragmentManager fragmentManager = fragment.getParentFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frameLayout, detailsFragment, null);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Filters by searchTexts[0]. The result reaches the adapter only if the adapter exists; before
     * onCreateView builds it, only filteredCategories changes.
     */
    public final void filterCategories() {
        List categories;
        String query = searchTexts[0];
        // An empty query shares allCategories itself rather than a filtered copy.
        if (query.equalsIgnoreCase("")) {
            categories = allCategories;
        } else {
            // A non-empty query produces a new list, so allCategories itself is not changed here.
            categories = (List) allCategories.stream()
                    .filter(new CategoryNameFilter(this, 1))
                    .collect(Collectors.toList());
        }
        this.filteredCategories = categories;
        CategoryAdapter categoryAdapter = this.categoryAdapter;
        if (categoryAdapter != null) {
            categoryAdapter.items = categories;
            categoryAdapter.notifyDataSetChanged();
        }
    }

    public final void reloadMovies() {
        loadMovies(new LoadListener(11, this));
    }

    /**
     * Replaces movieResults with a new query for the selected category. The query uses the movie
     * search text and the stored sort order.
     */
    public final void loadMovies(LoadListener callback) {
        AppHelper helper = AppHelper.getInstance(requireContext());
        List categories = this.filteredCategories;
        int selected = this.savedPositions[0];
        if (categories == null) {
            return;
        }
        int size = categories.size();
        // Returns without querying when the selected index is outside filteredCategories. In that
        // case movieResults keeps its previous value, which is null before the first load.
        if (size <= 0 || selected < 0 || selected >= size || this.searchTexts == null || this.searchTexts.length <= 1) {
            return;
        }
        CategoryModel categoryModel = (CategoryModel) categories.get(selected);
        String searchText = this.searchTexts[1];
        boolean useCategoryNames = this.appHelper.isPlaylistMode();
        // Sorts by the stored vod_order preference, defaulting to 1. findAllAsync returns at once,
        // and the results arrive later through the change listener added below.
        this.movieResults = helper.queryMovies(categoryModel, searchText, useCategoryNames, this.appHelper.prefs.getInt("vod_order", 1)).findAllAsync();
        this.movieResults.addChangeListener(new SeriesChangeListener(this, callback, 1));
    }

    /**
     * Takes the category list from MyApp, refilters it, picks a category and then loads its
     * movies.
     */
    public final void loadCategories() {
        allCategories = MyApp.movieCategories;
        filterCategories();
        if (!this.filteredCategories.isEmpty()) {
            // Preselect the first category after the leading one that contains movies.
            for (int i = 1; i < this.filteredCategories.size(); i++) {
                // Example: if categories 1 and 2 are empty and 3 has movies, savedPositions[0]
                // becomes 3. If no category from index 1 on has movies, the previous selection
                // stays. Each check is a synchronous count with an empty search and order 0.
                if (AppHelper.getInstance(requireContext()).queryMovies((CategoryModel) this.filteredCategories.get(i), "", this.appHelper.isPlaylistMode(), 0).count() > 0L) {
                    this.savedPositions[0] = i;
                    break;
                }
            }
        }
        reloadMovies();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Only the sizes are compared, so a replaced list of the same length does not trigger a
        // reload.
        if (allCategories.size() != MyApp.movieCategories.size()) {
            loadCategories();
        }
        this.categoryAdapter.notifyItemChanged(0);
        this.categoryAdapter.notifyItemChanged(2);
        this.binding.movieGrid.setFocusable(true);
        // Items may take focus again; onPause() blocks them.
        this.binding.movieGrid.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        this.binding.categoryGrid.setFocusable(true);
        this.binding.categoryGrid.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        // Called only after both grids accept focus again, because the delayed focus request
        // targets one of them.
        restoreFocus();
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.binding.movieGrid.setFocusable(false);
        // No grid item can take focus until onResume() runs again.
        this.binding.movieGrid.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        this.binding.categoryGrid.setFocusable(false);
        this.binding.categoryGrid.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // logTag is set only when arguments are supplied; otherwise it keeps its inherited
            // value.
            this.logTag = arguments.getString("tag");
        }
    }

    @Override
    public final boolean restoreFocus() {
        int position;
        int column = this.focusedColumn;
        // Returns true whenever focusedColumn and its stored position are both not -1, even if the
        // column matches neither grid. The focus itself is applied 100 ms later by the posted
        // DispatchRunnable.
        if (column != -1 && (position = this.focusPositions[column]) != -1) {
            View viewToFocus = null;
            if (column == 0) {
                viewToFocus = this.binding.categoryGrid;
            } else if (column == 1) {
                viewToFocus = this.binding.movieGrid;
            }
            if (viewToFocus != null) {
                viewToFocus.postDelayed(new DispatchRunnable(this, viewToFocus, position, 2), 100L);
            }
            return true;
        }
        return false;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        ViewDataBinding existing = this.binding;
        // When the view is recreated, for example on returning from the back stack, this reuses
        // the existing binding and root and skips all setup below.
        if (existing != null) {
            return existing.mRoot;
        }
        this.binding = (FragmentMoviesBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_movies, viewGroup, false, null);
        loadContent();
        // Both branches use five movie columns. onKeyEvent relies on that width for its % 5
        // and < 5 row and column checks.
        if (ApiHelper.isTvDevice(requireContext())) {
            this.binding.categoryGrid.setNumColumns(1);
            this.binding.categoryGrid.setLoop(false);
            this.binding.categoryGrid.setPreserveFocusAfterLayout(true);
            this.binding.movieGrid.setNumColumns(5);
            this.binding.movieGrid.setLoop(false);
            this.binding.movieGrid.setPreserveFocusAfterLayout(true);
        } else {
            this.binding.categoryGrid.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
            this.binding.movieGrid.setLayoutManager(new GridLayoutManager(requireContext(), 5));
        }
        // This must run before the adapters are built: they take filteredCategories,
        // savedPositions[0] and movieResults from it.
        loadCategories();
        Context context = requireContext();
        List categories = this.filteredCategories;
        int[] positions = this.savedPositions;
        int selected = positions[0];
        boolean useCategoryNames = this.appHelper.isPlaylistMode();
        DispatchLambda dispatchLambda = new DispatchLambda(6, this);
        this.categoryAdapter = new CategoryAdapter(context, categories, selected, useCategoryNames, true, dispatchLambda);
        this.binding.categoryGrid.setAdapter(this.categoryAdapter);
        // Uses the category index that loadCategories may have just changed.
        this.binding.categoryGrid.setSelectedPosition(positions[0]);
        this.binding.categoryGrid.requestFocus();

        Context movieContext = requireContext();
        RealmResults movieResults = this.movieResults;
        // movieResults is null here if loadMovies returned early.
        MovieAdapter movieAdapter = new MovieAdapter(movieResults, 1);
        movieAdapter.selectedPosition = -1;
        movieAdapter.context = movieContext;
        this.movieAdapter = movieAdapter;
        this.movieAdapter.callback = new ActionCallback(16, this);
        this.binding.movieGrid.setAdapter(this.movieAdapter);

        this.sortOptions = ApiHelper.getSortOptions(this.wordModels);
        SortAdapter sortAdapter = new SortAdapter(requireContext(), this.sortOptions);
        this.binding.sortSpinner.setAdapter(sortAdapter);
        SharedPreferences sharedPreferences = this.appHelper.prefs;
        // The spinner starts at the stored vod_order, the same key loadMovies sorts by. The
        // listener is attached only after the initial selection.
        int order = sharedPreferences.getInt("vod_order", 1);
        this.binding.sortSpinner.setSelection(order);
        this.binding.sortSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(2, this));
        // The second constructor argument is 0 for the category search field and 1 for the movie
        // search field.
        this.binding.categorySearchInput.setOnFocusChangeListener(new SidebarFocusListener(this, 0));
        this.binding.categorySearchInput.addTextChangedListener(new SearchTextWatcher(this, 0));
        this.binding.searchInput.setOnFocusChangeListener(new SidebarFocusListener(this, 1));
        this.binding.searchInput.addTextChangedListener(new SearchTextWatcher(this, 1));
        // Refresh requests arrive as a fragment result keyed by SettingsCallback.REFRESH_RESULT.
        // They are delivered while this fragment is at least started.
        getParentFragmentManager().setFragmentResultListener(SettingsCallback.REFRESH_RESULT, this, new listeners.MovieCategoryRefreshListener(5, this));
        return this.binding.mRoot;
    }

    @Override
    public final void refresh() {
        reloadMovies();
    }

    @Override
    public final boolean onKeyEvent(KeyEvent keyEvent) {
        // Only key-down events are handled. The rewind and fast-forward branches return false even
        // after moving a grid, so the key is still passed on.
        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        int keyCode = keyEvent.getKeyCode();
        int[] positions = this.focusPositions;
        // Rewind (89) and fast-forward (90) move the focused grid by ten items.
        if (keyCode != KeyEvent.KEYCODE_MEDIA_REWIND) {
            if (keyCode != KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        // Up from the first category moves into the category search field.
                        if (this.binding.categoryGrid.hasFocus() && positions[0] == 0) {
                            return this.binding.categorySearchInput.requestFocus();
                        }
                        if (this.binding.movieGrid.hasFocus()) {
                            // With five columns, positions 0 to 2 go to the movie search field and
                            // 3 or 4 go to the sort spinner. Positions of 5 or more return false,
                            // so the grid moves up a row itself.
                            int position = positions[1];
                            if (position < 5) {
                                if (position < 3) {
                                    this.binding.searchInput.requestFocus();
                                    return true;
                                }
                                this.binding.sortSpinner.requestFocus();
                                return true;
                            }
                        }
                        return false;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        // Down from the sort spinner or the movie search enters the movie grid.
                        // Down from the category search enters the category grid.
                        if (!this.binding.sortSpinner.hasFocus() && !this.binding.searchInput.hasFocus()) {
                            if (!this.binding.categorySearchInput.hasFocus()) {
                                return false;
                            }
                            this.binding.categoryGrid.requestFocus();
                            return true;
                        }
                        this.binding.movieGrid.requestFocus();
                        return true;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // A position divisible by 5, such as 0, 5 or 10, is in the first column,
                        // so Left leaves the movie grid for the category grid.
                        if (this.binding.movieGrid.hasFocus() && positions[1] % 5 == 0) {
                            this.binding.categoryGrid.requestFocus();
                            return true;
                        }
                        if (this.binding.searchInput.hasFocus()) {
                            this.binding.categorySearchInput.requestFocus();
                            return true;
                        }
                        if (this.binding.sortSpinner.hasFocus()) {
                            this.binding.searchInput.requestFocus();
                            return true;
                        }
                        return false;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (!this.binding.categoryGrid.hasFocus()) {
                            if (this.binding.searchInput.hasFocus()) {
                                this.binding.sortSpinner.requestFocus();
                                return true;
                            }
                            return false;
                        }
                        // With no movies loaded, Right from the categories goes to the sort
                        // spinner instead of the empty grid.
                        if (this.binding.movieGrid.getAdapter().getItemCount() <= 0) {
                            this.binding.sortSpinner.requestFocus();
                            return true;
                        }
                        positions[1] = 0;
                        this.binding.movieGrid.setSelectedPosition(0);
                        View view = this.binding.movieGrid;
                        view.requestFocus();
                        // The selection is set at once. The posted runnable repeats it after 50 ms
                        // and moves focus onto item 0 once that item may be laid out.
                        view.postDelayed(new FocusFirstItemRunnable(this), 50L);
                        return true;
                    default:
                        return false;
                }
            } else if (this.binding.categoryGrid.hasFocus()) {
                // Example with 30 categories: forward moves only while positions[0] is below 19,
                // so 18 becomes 28, and 19 or more stays put.
                if (positions[0] >= this.filteredCategories.size() - 11) {
                    return false;
                }
                int newPos = positions[0] + 10;
                positions[0] = newPos;
                this.binding.categoryGrid.setSelectedPosition(newPos);
                return false;
            } else {
                if (!this.binding.movieGrid.hasFocus() || positions[1] >= this.binding.movieGrid.getAdapter().getItemCount() - 11) {
                    return false;
                }
                int newPos = positions[1] + 10;
                positions[1] = newPos;
                this.binding.movieGrid.setSelectedPosition(newPos);
                return false;
            }
        } else if (this.binding.categoryGrid.hasFocus()) {
            // Rewind moves only from position 11 up, so 15 becomes 5 and 10 stays.
            if (positions[0] <= 10) {
                return false;
            }
            int newPos = positions[0] - 10;
            positions[0] = newPos;
            this.binding.categoryGrid.setSelectedPosition(newPos);
            return false;
        } else {
            if (!this.binding.movieGrid.hasFocus() || positions[1] <= 10) {
                return false;
            }
            int newPos = positions[1] - 10;
            positions[1] = newPos;
            this.binding.movieGrid.setSelectedPosition(newPos);
            return false;
        }
    }

    @Override
    public final void loadContent() {
        // Stores the word models that the sort options and dialog texts read later, then sets the
        // title and both search hints.
        WordModels models = ApiHelper.getWordModels(requireContext());
        this.wordModels = models;
        this.binding.titleText.setText(models.getMovies());
        this.binding.categorySearchInput.setHint(this.wordModels.getStr_search_category());
        this.binding.searchInput.setHint(this.wordModels.getSearch());
    }

    public final void showPlayerChooser(int player) {
        // Reads its texts from wordModels, so it depends on loadContent having run, which
        // onCreateView ensures.
        DialogBuilder builder = new DialogBuilder(requireContext());
        builder.setTitle(this.wordModels.getInstall_external_player());
        String message = this.wordModels.getWant_external_player();
        DialogParams params = builder.params;
        params.message = message;
        // Not cancelable, so the dialog closes only through OK or Cancel. The OK listener receives
        // the player.
        params.cancelable = false;
        String okText = this.wordModels.getOk();
        DialogOkListener okListener = new DialogOkListener(this, player, 2);
        params.positiveText = okText;
        params.positiveListener = okListener;
        String cancelText = this.wordModels.getCancel();
        CancelClickListener cancelListener = new CancelClickListener(2);
        params.negativeText = cancelText;
        params.negativeListener = cancelListener;
        builder.create().show();
    }
}
