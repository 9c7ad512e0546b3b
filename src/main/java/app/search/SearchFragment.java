/*
 * Shows a three-row search screen over live channels, movies and series stored in Realm, and
 * drives it with D-pad keys. search() starts three async Realm queries and attaches a
 * ResultsListener to each; showNoResultIfEmpty reports an empty outcome only once all three loaded
 * flags are set. SearchResultHandler, stored in each row's adapter, records the last selected row
 * and position in focusedRow and selectedPositions, and restoreFocus reads them on resume to put
 * focus back. focusableViews is the ordered list that onKeyEvent walks for up and down, and
 * search() restarts it with a single first entry.
 */
package app.search;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import databinding.FragmentGlobalSearchBinding;

import com.eldevan.online.R;
import app.movie.MovieInfoFragment;
import app.settings.SearchTextWatcher;
import adapters.MediaAdapter;
import com.eldevan.online.base.BaseFragment;
import com.eldevan.online.base.Marker;
import com.eldevan.online.base.ParentalControl;
import com.eldevan.online.base.helper.ApiHelper;
import com.eldevan.online.base.helper.AppHelper;
import com.eldevan.online.base.view.LiveHorizontalGridView;
import com.eldevan.online.models.EPGChannel;
import com.eldevan.online.models.MovieModel;
import com.eldevan.online.models.SeriesModel;
import com.eldevan.online.models.WordModels;
import com.eldevan.online.pages.MainActivity;
import com.eldevan.online.pages.series.DispatchRunnable;
import listeners.CloseClickListener;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Locale;

import com.eldevan.online.util.AppUtils;

public class SearchFragment extends BaseFragment {
    public FragmentGlobalSearchBinding binding;
    public Marker activity;
    /**
     * Async Realm results of the latest search, one per row; each stays null until search() first
     * runs.
     */
    public RealmResults liveResults, movieResults, seriesResults;
    public MediaAdapter liveAdapter, movieAdapter, seriesAdapter;
    /**
     * Last selected item position per row, indexed 0 for live, 1 for movies and 2 for series; -1
     * means nothing has been selected in that row yet.
     */
    public final int[] selectedPositions = {-1, -1, -1};
    /**
     * Ordered views that onKeyEvent moves focus through; search() clears it and puts the back
     * button first, or the search input when the button is hidden.
     */
    public final ArrayList focusableViews = new ArrayList();
    /**
     * Row of the last selection (0 to 2), or -1 before any selection; restoreFocus uses it to pick
     * the list.
     */
    public int focusedRow = -1;

    /**
     * hasSearchKey is set when the arguments carry a non-empty search_key; the three loaded flags
     * gate showNoResultIfEmpty.
     */
    public boolean hasSearchKey = false, liveLoaded = false, movieLoaded = false, seriesLoaded = false;

    /**
     * A null result set counts as empty. For example, live empty, movies null and series with 2
     * hits returns early, while all three empty or null moves focus to the input and shows the
     * localized no-result toast.
     */
    public static void showNoResultIfEmpty(SearchFragment searchFragment) {
        // Does nothing until all three rows are flagged as loaded, so a row that finishes early
        // with zero hits cannot trigger the message on its own.
        if (searchFragment.liveLoaded && searchFragment.movieLoaded && searchFragment.seriesLoaded) {

            if (searchFragment.liveResults != null && !searchFragment.liveResults.isEmpty()) return;
            if (searchFragment.movieResults != null && !searchFragment.movieResults.isEmpty())
                return;
            if (searchFragment.seriesResults != null && !searchFragment.seriesResults.isEmpty())
                return;

            searchFragment.binding.searchInput.requestFocus();
            Toast.makeText(searchFragment.requireContext(), searchFragment.wordModels.getNo_result(), Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public final void onPause() {
        super.onPause();

    }

    @Override
    public final void onResume() {
        super.onResume();
        // Each resume tries to put focus back on the last selected item; while focusedRow is still
        // -1, nothing happens.
        restoreFocus();

    }

    @Override
    public final boolean onKeyEvent(KeyEvent keyEvent) {
        // Only key-down is handled. focused is the index of the focusable entry holding focus, or
        // -1 when none does.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            ArrayList views = this.focusableViews;
            int focused = -1;
            for (int index = 0; index < views.size(); index++) {
                if (((View) views.get(index)).hasFocus()) {
                    focused = index;
                    break;
                }
            }
            int keyCode = keyEvent.getKeyCode();
            // Back is consumed only when the fragment was opened with a search key; otherwise the
            // method returns false.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (this.hasSearchKey) {
                    requireActivity().getSupportFragmentManager().popBackStack();
                    return true;
                }
            } else {
                // Only UP, DOWN and LEFT are handled below; any other key returns false and is not
                // consumed.
                if (keyCode != KeyEvent.KEYCODE_DPAD_UP) {
                    if (keyCode != KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT) return false;
                        // LEFT from the first entry, or with no tracked entry focused, jumps to
                        // the search input; from any later entry the key is not consumed.
                        if (focused < 1) {
                            this.binding.searchInput.requestFocus();
                            return true;
                        }
                        return false;
                    }
                    // DOWN example: with four entries and index 2 focused, focus goes to index 3.
                    // At the last index nothing moves, but the key is still consumed.
                    if (focused != -1 && focused < views.size() - 1) ((View) views.get(focused + 1)).requestFocus();
                    if (focused == -1) this.binding.searchInput.requestFocus();
                    return true;
                }
                // UP moves to the previous entry; from index 0, or with no tracked focus, it falls
                // back to the search input.
                if (focused > 0) {
                    ((View) views.get(focused - 1)).requestFocus();
                    return true;
                }
                this.binding.searchInput.requestFocus();
                return true;
            }
        }
        return false;
    }

    @Override
    public final void refresh() {
        // Reruns the query with the input's current text, so the rows reflect data that changed
        // since the last search.
        search(this.binding.searchInput.getText().toString());
    }

    @Override
    public final boolean restoreFocus() {
        View list;
        // row must be -1 or 0 to 2, since it indexes the three-entry selectedPositions.
        int row = this.focusedRow;
        if (row != -1) {
            int position = this.selectedPositions[row];
            // A row with no recorded position gives false and posts nothing.
            if (position == -1) return false;
            if (row == 0) {
                list = this.binding.liveList;
            } else if (row == 1) {
                list = this.binding.movieList;
            } else if (row != 2) {
                list = null;
            } else {
                list = this.binding.seriesList;
            }
            if (list != null)
                list.postDelayed(new DispatchRunnable(this, list, position, 3), 100L);
            return true;
        }
        return false;
    }

    @Override
    public final void loadContent() {
        // Reloads the localized word set before labelling the titles and hint, so the texts follow
        // the current word models and not the copy taken in onCreate.
        WordModels wordModels = ApiHelper.getWordModels(requireContext());
        this.wordModels = wordModels;
        this.binding.liveTitle.setText(wordModels.getLive_tv());
        this.binding.moviesTitle.setText(this.wordModels.getMovies());
        this.binding.seriesTitle.setText(this.wordModels.getSeries());
        this.binding.searchInput.setHint(this.wordModels.getSearch_by_title());
        this.binding.searchTitle.setText(this.wordModels.getSearch());

    }

    public final void openMovieDetail(MovieModel movieModel) {
        // The category label is the stored category name in playlist mode; otherwise it is looked
        // up by category id through AppUtils.
        MovieInfoFragment infoFragment = MovieInfoFragment.newInstance(movieModel.getName(), movieModel.getStream_id(),
                this.appHelper.isPlaylistMode() ? movieModel.getCategory_name() : AppUtils.getMovieCategory(movieModel.getCategory_id()), this.activity);
        FragmentManager fragmentManager = getParentFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Replacing frameLayout and adding the transaction to the back stack lets back return to
        // this search screen.
        transaction.replace(R.id.frameLayout, infoFragment, null);
        transaction.addToBackStack(null);
        transaction.commit();
        // Sets all three lists to FOCUS_BEFORE_DESCENDANTS, the same step SearchResultHandler
        // takes before opening live or series pages.
        this.binding.liveList.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        this.binding.seriesList.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        this.binding.movieList.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

    }

    /**
     * Starts a new search round: it resets the focus order and loaded flags, replaces the three
     * result sets and attaches fresh listeners to the new ones.
     */
    public final void search(String text) {

        ArrayList views = this.focusableViews;
        views.clear();
        // Each search waits for its own three rows before it can say that nothing was found
        this.liveLoaded = this.movieLoaded = this.seriesLoaded = false;
        // The first focus target follows what the screen shows: the back button when it is
        // visible, otherwise the input. onCreateView hides the button when the activity's current
        // page is search.
        if (this.binding.backButton.getVisibility() == View.VISIBLE) {
            views.add(this.binding.backButton);
        } else {
            views.add(this.binding.searchInput);
        }

        AppHelper liveHelper = AppHelper.getInstance(requireContext());
        // In playlist mode records carry category names, so adult content is filtered by words in
        // category_name; in the other mode filtering goes through category ids.
        boolean useCategoryNames = this.appHelper.isPlaylistMode();
        if (useCategoryNames) {
            Realm liveRealm = liveHelper.realm;
            RealmQuery liveQuery = liveRealm.where(EPGChannel.class);
            // The lower-cased text is matched as a substring anywhere in the name, and the match
            // ignores case.
            liveQuery.contains("name", text.toLowerCase(Locale.ROOT), Case.INSENSITIVE);
            // Each not() negates only the condition that follows it, so a record needs the name
            // match and none of the three words in its category name.
            liveQuery.not();
            liveQuery.contains("category_name", "xxx", Case.INSENSITIVE);
            liveQuery.not();
            liveQuery.contains("category_name", "adult", Case.INSENSITIVE);
            liveQuery.not();
            liveQuery.contains("category_name", "porn", Case.INSENSITIVE);
            RealmResults liveFound = liveQuery.findAllAsync();
            this.liveResults = liveFound;
        } else {
            Realm liveRealm = liveHelper.realm;
            RealmQuery liveQuery = liveRealm.where(EPGChannel.class);
            liveQuery.contains("name", text.toLowerCase(Locale.ROOT), Case.INSENSITIVE);

            ArrayList lockedLiveIds = ParentalControl.lockedLiveIds;
            // Only the first locked live category id is excluded here; when no ids are locked, the
            // empty string is passed in its place.
            liveQuery.notEqualTo("category_id", lockedLiveIds.size() > 0 ? (String) lockedLiveIds.get(0) : "");
            this.liveResults = liveQuery.findAllAsync();

        }


        AppHelper movieHelper = AppHelper.getInstance(requireContext());
        boolean movieUseCategoryNames = this.appHelper.isPlaylistMode();
        // Where categoryField is used, in the name-mode branch, it is always "category_name".
        String categoryField = movieUseCategoryNames ? "category_name" : "category_id";

        if (movieUseCategoryNames) {
            Realm movieRealm = movieHelper.realm;
            RealmQuery movieQuery = movieRealm.where(MovieModel.class);
            movieQuery.contains("name", text.toLowerCase(Locale.ROOT), Case.INSENSITIVE);
            movieQuery.not();
            movieQuery.contains(categoryField, "xxx", Case.INSENSITIVE);
            movieQuery.not();
            movieQuery.contains(categoryField, "adult", Case.INSENSITIVE);

            movieQuery.not();
            movieQuery.contains(categoryField, "porn", Case.INSENSITIVE);
            // findAllAsync returns an unloaded result set that Realm fills in the background; the
            // change listeners attached at the end of the method are notified when it loads.
            RealmResults movieFound = movieQuery.findAllAsync();
            this.movieResults = movieFound;
        } else {
            Realm movieRealm = movieHelper.realm;
            RealmQuery movieQuery = movieRealm.where(MovieModel.class);
            movieQuery.contains("name", text.toLowerCase(Locale.ROOT), Case.INSENSITIVE);

            ArrayList lockedMovieIds = ParentalControl.lockedMovieIds;
            // As with live channels, only the first entry of lockedMovieIds is excluded, or the
            // empty string when the list is empty.
            movieQuery.notEqualTo("category_id", lockedMovieIds.size() > 0 ? (String) lockedMovieIds.get(0) : "");
            this.movieResults = movieQuery.findAllAsync();

        }


        AppHelper seriesHelper = AppHelper.getInstance(requireContext());

        Realm seriesRealm = seriesHelper.realm;
        RealmQuery seriesQuery = seriesRealm.where(SeriesModel.class);
        // Series are matched by name only, with no category or parental filter in either mode.
        seriesQuery.contains("name", text.toLowerCase(Locale.ROOT), Case.INSENSITIVE);

        this.seriesResults = seriesQuery.findAllAsync();

        // Listeners are attached only after all three queries exist; the index 0, 1 or 2 tells
        // each listener which row it serves.
        this.liveResults.addChangeListener(new ResultsListener(this, 0));
        this.movieResults.addChangeListener(new ResultsListener(this, 1));
        this.seriesResults.addChangeListener(new ResultsListener(this, 2));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // This is a fresh AppHelper instance used for settings such as playlist mode, while
        // search() reads Realm through AppHelper.getInstance.
        this.appHelper = new AppHelper(requireContext(), 0);
        this.wordModels = ApiHelper.getWordModels(requireContext());
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            this.logTag = arguments.getString("tag");

        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // An existing binding means the view is reused. onDestroyView clears the binding, so the next
        // call inflates the layout again.
        ViewDataBinding existingBinding = this.binding;
        if (existingBinding != null) {
            return existingBinding.mRoot;

        }
        // loadContent writes into the binding, so it can only run after inflation.
        this.binding = (FragmentGlobalSearchBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_global_search, viewGroup, false, null);
        loadContent();

        try {
            MainActivity mainActivity = (MainActivity) getActivity();
            // When the activity's current page is already search, the back button is hidden. A
            // failed cast or a null currentPage is swallowed, and the button then stays visible.
            if (mainActivity != null && mainActivity.currentPage.equals("search")) {
                this.binding.backButton.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {

        }

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // A missing or empty search_key leaves hasSearchKey false, so onKeyEvent does not
            // consume back.
            this.hasSearchKey = bundle.getString("search_key") != null && !this.getArguments().getString("search_key").isEmpty();

        }
        this.binding.backButton.setOnClickListener(new CloseClickListener(13, this));
        this.binding.backButton.setOnFocusChangeListener(new FocusChangeListener(this, 0));


        // On TV devices the grids keep their own layout, with looping off and focus preserved
        // across layouts; on other devices a horizontal LinearLayoutManager replaces it.
        for (LiveHorizontalGridView horizontalGridView : new LiveHorizontalGridView[]{this.binding.liveList, this.binding.movieList, this.binding.seriesList}) {
            if (ApiHelper.isTvDevice(requireContext())) {
                horizontalGridView.setLoop(false);
                horizontalGridView.setPreserveFocusAfterLayout(true);
            } else
                horizontalGridView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));

        }

        this.binding.searchInput.setOnFocusChangeListener(new FocusChangeListener(this, 1));
        this.binding.searchInput.addTextChangedListener(new SearchTextWatcher(1, this));
        Context liveContext = requireContext();
        // The live and movie adapters start on new empty lists, while the series adapter takes
        // whatever seriesResults holds at this point, which is null if search() has not run yet.
        ArrayList liveItems = new ArrayList();
        // Each row's SearchResultHandler is stored in the adapter's checked field; its mode
        // matches the row index used in selectedPositions and focusedRow.
        SearchResultHandler liveResultHandler = new SearchResultHandler(this, 0);
        MediaAdapter liveGridAdapter = new MediaAdapter(2);
        liveGridAdapter.source = liveContext;
        liveGridAdapter.items = liveItems;
        liveGridAdapter.checked = liveResultHandler;
        this.liveAdapter = liveGridAdapter;
        this.binding.liveList.setAdapter(liveGridAdapter);
        Context movieContext = requireContext();
        ArrayList movieItems = new ArrayList();
        SearchResultHandler movieResultHandler = new SearchResultHandler(this, 1);
        MediaAdapter movieGridAdapter = new MediaAdapter(4);
        movieGridAdapter.source = movieContext;
        movieGridAdapter.items = movieItems;
        movieGridAdapter.checked = movieResultHandler;
        this.movieAdapter = movieGridAdapter;
        this.binding.movieList.setAdapter(movieGridAdapter);
        Context seriesContext = requireContext();
        RealmResults seriesItems = this.seriesResults;
        SearchResultHandler seriesResultHandler = new SearchResultHandler(this, 2);
        MediaAdapter seriesGridAdapter = new MediaAdapter(3);
        seriesGridAdapter.source = seriesContext;
        seriesGridAdapter.items = seriesItems;
        seriesGridAdapter.checked = seriesResultHandler;
        this.seriesAdapter = seriesGridAdapter;
        this.binding.seriesList.setAdapter(seriesGridAdapter);


        Bundle bundle2 = this.getArguments();
        if (bundle2 != null) {
            String searchKey = bundle2.getString("search_key");
            if (searchKey != null && !searchKey.isEmpty()) {
                // With a preset key the input is filled, the movie row takes focus and the input
                // can no longer take focus.
                this.binding.searchInput.setText(searchKey);
                this.binding.movieList.requestFocus();
                this.binding.searchInput.setFocusable(false);
            } else {
                // Without a key the input gets focus; when there are no arguments at all, no focus
                // is requested.
                this.binding.searchInput.requestFocus();


            }
        }
        return this.binding.mRoot;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing binding forces onCreateView to inflate again. The host's returnToMenu flag is
        // reset with it.
        this.binding = null;
        // activity is the Marker handed in from outside; when it is null, the reset is skipped.
        Marker marker = this.activity;
        MainActivity mainActivity = (MainActivity) marker;
        if (mainActivity != null) {
            mainActivity.returnToMenu = false;
            ((MainActivity) marker).returnToMenu = false;
        }
    }
}
