/*
 * Serves as the click listener for many adapters; the int type picks which adapter and data
 * classes are cast to and which callback runs. Most branches read the adapter's selected index,
 * store the clicked position, and refresh the old and new rows. They then call the adapter's
 * listener with the item, the position and true. Type 15 opens series details in place of the
 * current fragment. Type 16 checks parental locking first, then either plays a resume item in the
 * built-in or an external player, or opens movie details. Any unmatched type falls to the menu
 * handling in default.
 */
package adapters;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import callbacks.ActionCallback;
import app.misc.DispatchWrapper;
import com.eldevan.online.R;
import com.eldevan.online.base.ParentalControl;
import com.eldevan.online.base.helper.ApiHelper;
import com.eldevan.online.base.helper.AppHelper;
import com.eldevan.online.models.AppInfoModel;
import com.eldevan.online.models.CastModel;
import com.eldevan.online.models.CatchUpEpg;
import com.eldevan.online.models.CatchupModel;
import com.eldevan.online.models.CategoryModel;
import com.eldevan.online.models.EPGChannel;
import com.eldevan.online.models.EpisodeModel;
import com.eldevan.online.models.MovieCreditModel;
import com.eldevan.online.models.MovieModel;
import com.eldevan.online.models.Season;
import com.eldevan.online.models.SeriesModel;
import com.eldevan.online.pages.DispatchLambda;
import com.eldevan.online.pages.MenuAdapter;
import com.eldevan.online.pages.MenuEntry;
import com.eldevan.online.pages.catchup.ChannelClickHandler;
import com.eldevan.online.pages.movie.MovieCreditActivity;
import com.eldevan.online.pages.movie.MovieMobilePlayerActivity;
import com.eldevan.online.pages.movie.MoviePlayerActivity;
import com.eldevan.online.pages.series.SeasonSelectListener;
import com.eldevan.online.pages.series.SeriesDetailsFragment;
import com.eldevan.online.pages.series.SeriesFragment;
import com.eldevan.online.util.AppUtils.ExternalPlayer;
import app.settings.ActionDispatcher;
import app.settings.LockDialogFragment;
import kotlin.jvm.functions.Function3;
import movies.MovieHost;
import app.movie.MoviesFragment;
import recycler.ItemAdapter;
import app.search.SearchResultHandler;
import com.eldevan.online.util.AppUtils;

import java.util.List;

public final class RowClickListener implements View.OnClickListener {
    /**
     * Decides every cast below, so the adapter and data given by the caller must match the branch,
     * for example LiveCategoryAdapter with a CategoryModel for type 8.
     */
    public final int type;
    public final ItemAdapter adapter;
    /**
     * The item bound to the row at the time the listener was created.
     */
    public final Object data;
    /**
     * Position captured at bind time, not read again when the click happens.
     */
    public final int position;

    /**
     * Argument order (adapter, position, data, type), as LiveCategoryAdapter uses it.
     */
    public RowClickListener(ItemAdapter adapter, int position, Object data, int type) {
        this.type = type;
        this.adapter = adapter;
        this.position = position;
        this.data = data;
    }

    /**
     * Same four fields as the other constructor, with a different argument order and `data` typed
     * as Object.
     */
    public RowClickListener(ItemAdapter adapter, Object data, int position, int type) {
        this.type = type;
        this.adapter = adapter;
        this.data = data;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                MediaAdapter mediaAdapter = (MediaAdapter) adapter;
                CastModel castModel = (CastModel) data;
                // Cast rows keep their handler in MediaAdapter.checked, not in a listener field.
                DispatchLambda handler = (DispatchLambda) mediaAdapter.checked;
                handler.invoke(castModel, position, Boolean.TRUE);
                break;
            }
            case 1: {
                DateAdapter dateAdapter = (DateAdapter) adapter;
                CatchupModel model = (CatchupModel) data;
                // A previous value of -1 means nothing was selected yet, so only the new row is
                // refreshed.
                int prev = dateAdapter.selectedPosition;
                dateAdapter.selectedPosition = position;
                if (prev != -1) {
                    dateAdapter.refreshItem(prev);
                }
                dateAdapter.refreshItem(dateAdapter.selectedPosition);
                // The listener runs after both rows have been refreshed, so the highlight has
                // already moved when the callback starts.
                dateAdapter.listener.invoke(model, position, true);
                break;
            }
            case 2: {
                // Types 2, 3 and 5 all read EpisodeAdapter.listener but cast it to Function3,
                // DispatchLambda or ActionDispatcher respectively; the stored listener's type must
                // match the code used.
                EpisodeAdapter episodeAdapter = (EpisodeAdapter) adapter;
                EpisodeModel episodeModel = (EpisodeModel) data;
                ((Function3) episodeAdapter.listener).invoke(episodeModel, position, Boolean.TRUE);
                break;
            }
            case 3: {
                EpisodeAdapter episodeAdapter = (EpisodeAdapter) adapter;
                EpisodeModel model = (EpisodeModel) data;
                DispatchLambda listener = (DispatchLambda) episodeAdapter.listener;
                listener.invoke(model, position, Boolean.TRUE);
                break;
            }
            case 4: {
                ChannelAdapter channelAdapter = (ChannelAdapter) adapter;
                MovieCreditModel model = (MovieCreditModel) data;
                int prev = channelAdapter.selectedPosition;
                channelAdapter.selectedPosition = position;
                channelAdapter.refreshItem(prev);
                channelAdapter.refreshItem(channelAdapter.selectedPosition);
                // The credit goes to the creditActivity held by the MovieHost that was stored as
                // the adapter's listener.
                MovieHost handler = (MovieHost) channelAdapter.listener;
                MovieCreditActivity creditActivity = handler.creditActivity;
                creditActivity.showCredit(model);
                break;
            }
            case 5: {
                EpisodeAdapter episodeAdapter = (EpisodeAdapter) adapter;
                EpisodeModel episodeModel = (EpisodeModel) data;
                ActionDispatcher dispatcher = (ActionDispatcher) episodeAdapter.listener;
                dispatcher.invoke(episodeModel, position);
                break;
            }
            case 6: {
                PlaylistAdapter playlistAdapter = (PlaylistAdapter) adapter;
                AppInfoModel.UrlModel urlModel = (AppInfoModel.UrlModel) data;
                DispatchLambda listener = playlistAdapter.listener;
                listener.invoke(urlModel, position, true);
                break;
            }
            case 7: {
                ChannelAdapter channelAdapter = (ChannelAdapter) adapter;
                CatchUpEpg catchUpEpg = (CatchUpEpg) data;
                Function3 listener = (Function3) channelAdapter.listener;
                listener.invoke(catchUpEpg, position, true);
                break;
            }
            case 8: {
                LiveCategoryAdapter categoryAdapter = (LiveCategoryAdapter) adapter;
                CategoryModel categoryModel = (CategoryModel) data;
                Function3 listener = categoryAdapter.listener;
                // Example: with row 2 selected, a click on row 5 sets selectedPosition to 5 and
                // rebinds rows 2 and 5. LiveCategoryAdapter then colours row 5 white and row 2
                // dimmed, before the listener sees the category.
                int prev = categoryAdapter.selectedPosition;
                categoryAdapter.selectedPosition = position;
                categoryAdapter.refreshItem(prev);
                categoryAdapter.refreshItem(categoryAdapter.selectedPosition);
                listener.invoke(categoryModel, position, true);
                break;
            }
            case 9: {
                ChannelAdapter channelAdapter = (ChannelAdapter) adapter;
                EPGChannel epgChannel = (EPGChannel) data;
                int prev = channelAdapter.selectedPosition;
                channelAdapter.selectedPosition = position;
                channelAdapter.refreshItem(prev);
                channelAdapter.refreshItem(channelAdapter.selectedPosition);
                ((ChannelClickHandler) channelAdapter.listener).onChannelAction(epgChannel, position, true, false);
                break;
            }
            case 10: {
                MediaAdapter mediaAdapter = (MediaAdapter) adapter;
                EPGChannel epgChannel = (EPGChannel) data;
                // Search-result rows in MediaAdapter keep their SearchResultHandler in the checked
                // field, which types 10, 11 and 13 share.
                SearchResultHandler handler = (SearchResultHandler) mediaAdapter.checked;
                handler.invoke(epgChannel, position, true);
                break;
            }
            case 11: {
                MediaAdapter mediaAdapter = (MediaAdapter) adapter;
                SeriesModel seriesModel = (SeriesModel) data;
                SearchResultHandler handler = (SearchResultHandler) mediaAdapter.checked;
                handler.invoke(seriesModel, position, true);
                break;
            }
            case 12: {
                CategoryAdapter categoryAdapter = (CategoryAdapter) adapter;
                CategoryModel category = (CategoryModel) data;
                // CategoryAdapter names its selection field selected, but the refresh-then-notify
                // sequence is the same as in the other branches.
                int prev = categoryAdapter.selected;
                categoryAdapter.selected = position;
                categoryAdapter.refreshItem(prev);
                categoryAdapter.refreshItem(categoryAdapter.selected);
                categoryAdapter.listener.invoke(category, position, true);
                break;
            }
            case 13: {
                MediaAdapter mediaAdapter = (MediaAdapter) adapter;
                MovieModel movie = (MovieModel) data;
                SearchResultHandler handler = (SearchResultHandler) mediaAdapter.checked;
                handler.invoke(movie, position, true);
                break;
            }
            case 14: {
                ChannelAdapter channelAdapter = (ChannelAdapter) adapter;
                Season season = (Season) data;
                int prev = channelAdapter.selectedPosition;
                channelAdapter.selectedPosition = position;
                if (prev != -1) {
                    channelAdapter.refreshItem(prev);
                }
                channelAdapter.refreshItem(channelAdapter.selectedPosition);
                SeasonSelectListener listener = (SeasonSelectListener) channelAdapter.listener;
                listener.invoke(season, position, true);
                break;
            }
            case 15: {
                MovieAdapter movieAdapter = (MovieAdapter) adapter;
                SeriesModel series = (SeriesModel) data;
                int prevPosition = movieAdapter.selectedPosition;
                movieAdapter.selectedPosition = position;
                movieAdapter.refreshItem(prevPosition);
                movieAdapter.refreshItem(position);
                // The callback is a DispatchWrapper whose target is the SeriesFragment; index 1 of
                // selectedCategoryPositions records the clicked series row.
                SeriesFragment fragment = (SeriesFragment) ((DispatchWrapper) movieAdapter.callback).target;
                fragment.selectedCategoryPositions[1] = position;
                String name;
                String id;
                String categoryName;
                // If any getter throws IllegalStateException, the click ends without navigating,
                // although the selection has already moved.
                try {
                    name = series.getName();
                    id = series.getSeries_id();
                    // In playlist mode the series carries its own category name; otherwise the
                    // name is looked up from the category id.
                    if (fragment.appHelper.isPlaylistMode()) {
                        categoryName = series.getCategory_name();
                    } else {
                        categoryName = AppUtils.getSeriesCategory(series.getCategory_id());
                    }
                } catch (IllegalStateException ignored) {
                    break;
                }
                SeriesDetailsFragment seriesDetailsFragment =
                        SeriesDetailsFragment.newInstance(name, id, categoryName, fragment.activity);
                FragmentManager fm = fragment.getParentFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // Replaces the content of frameLayout and adds the step to the back stack, so back
                // returns to the series list.
                ft.replace(R.id.frameLayout, seriesDetailsFragment, null);
                ft.addToBackStack(null);
                ft.commit();
                break;
            }
            case 16: {
                MovieAdapter movieAdapter = (MovieAdapter) adapter;
                MovieModel movie = (MovieModel) data;
                int prevPosition = movieAdapter.selectedPosition;
                movieAdapter.selectedPosition = position;
                movieAdapter.refreshItem(prevPosition);
                movieAdapter.refreshItem(movieAdapter.selectedPosition);
                MoviesFragment fragment = (MoviesFragment) ((ActionCallback) movieAdapter.callback).target;
                // savedPositions holds the category index at 0 and the clicked movie row at 1.
                int[] tracker = fragment.savedPositions;
                boolean categoryRequiresPin = false;
                // The lock check runs only when the category index is 0 or 1; at index 2 or
                // higher, categoryRequiresPin stays false.
                if (tracker[0] <= 1) {
                    String categoryNameLower = movie.getCategory_name().toLowerCase();
                    String categoryId = movie.getCategory_id();
                    if (fragment.appHelper.isPlaylistMode()) {
                        // Playlist mode matches keywords in the lower-cased category name;
                        // otherwise the category id is looked up in
                        // ParentalControl.lockedMovieIds.
                        if (categoryNameLower.contains("xxx") || categoryNameLower.contains("porn") || categoryNameLower.contains("adult")) {
                            categoryRequiresPin = true;
                        }
                    } else {
                        categoryRequiresPin = ParentalControl.lockedMovieIds.contains(categoryId);
                    }
                }
                if (categoryRequiresPin) {
                    FragmentManager fragmentManager = fragment.getChildFragmentManager();
                    FragmentTransaction ft = utils.ViewUtils.beginTransaction(fragmentManager, fragmentManager);
                    Fragment existing = fragmentManager.findFragmentByTag("fragment_lock");
                    // If a dialog tagged fragment_lock already exists, it is handed to
                    // removeAndCommit and no new dialog is shown on this click.
                    if (existing != null) {
                        utils.ViewUtils.removeAndCommit(ft, existing, null, false);
                    } else {
                        LockDialogFragment dialog =
                                LockDialogFragment.newInstance(fragment.appHelper.getParentalPin());
                        // The dialog starts with the stored parental PIN, and its listener carries
                        // the fragment, row position and movie.
                        dialog.listener = new actions.MovieUnlockAction(fragment, position, movie, 9);
                        dialog.show(fragmentManager, "fragment_lock");
                    }
                    // A locked click leaves tracker[1] unchanged and does not play or open
                    // anything.
                    break;
                }
                tracker[1] = position;
                List<CategoryModel> filteredCategories = fragment.filteredCategories;
                int categoryIndex = tracker[0];
                // A null category list or an index outside its range ends the click without
                // action, after the movie row has been recorded.
                if (filteredCategories == null || categoryIndex < 0) {
                    break;
                } else if (categoryIndex >= filteredCategories.size()) {
                    break;
                }

                CategoryModel categoryItem = filteredCategories.get(categoryIndex);
                // Items in the resume category play straight away instead of opening the details
                // page.
                if (categoryItem.getId().equalsIgnoreCase("resume_id")) {
                    AppHelper appHelper = fragment.appHelper;
                    int externalPlayer = 0;
                    try {
                        SharedPreferences prefs = appHelper.prefs;
                        // If reading the preference fails, externalPlayer stays 0 and the built-in
                        // player is used.
                        externalPlayer = prefs.getInt("external_player", 0);
                    } catch (Exception ignored) {
                    }

                    String streamUrl;
                    // Playlist mode uses the movie's own URL; otherwise the URL is built from the
                    // server address, credentials, stream id and extension.
                    if (fragment.appHelper.isPlaylistMode()) {
                        streamUrl = movie.getUrl();
                    } else {
                        String baseUrl = fragment.appHelper.getServerUrl();
                        String username = fragment.appHelper.getUsername();
                        String password = fragment.appHelper.getPassword();
                        String streamId = movie.getStream_id();
                        String extension = movie.getExtension();
                        streamUrl = ApiHelper.buildStreamUrl(baseUrl, username, password, streamId, extension);
                    }

                    // This value is sent only to player 1, as its position extra.
                    long lastPlayedTime = 90000L;
                    if (externalPlayer == 0) {
                        Intent intent;
                        // TV devices get MoviePlayerActivity and others get
                        // MovieMobilePlayerActivity; the built-in player receives the name, stream
                        // id and category, not streamUrl.
                        if (ApiHelper.isTvDevice(fragment.requireContext())) {
                            intent = new Intent(fragment.requireContext(), MoviePlayerActivity.class);
                        } else {
                            intent = new Intent(fragment.requireContext(), MovieMobilePlayerActivity.class);
                        }

                        intent.putExtra("name", movie.getName());
                        intent.putExtra("stream_id", movie.getStream_id());
                        intent.putExtra("description", "");
                        String category;
                        if (fragment.appHelper.isPlaylistMode()) {
                            category = movie.getCategory_name();
                        } else {
                            category = AppUtils.getMovieCategory(movie.getCategory_id());
                        }
                        intent.putExtra("category_name", category);
                        fragment.startActivity(intent);
                    } else if (externalPlayer == 1) {
                        String vlcPackage = "org.videolan.vlc";
                        String mimeType = "video/*";
                        // If the package lookup returns null, showPlayerChooser(1) is called
                        // instead of launching.
                        if (AppUtils.getVlcPackage(fragment.requireContext()) != null) {
                            String name = movie.getName();
                            Uri uri = Uri.parse(streamUrl);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setPackage(vlcPackage);
                            intent.setDataAndTypeAndNormalize(uri, mimeType);
                            intent.putExtra("title", name);
                            intent.putExtra("from_start", true);
                            intent.putExtra("position", lastPlayedTime);
                            // An explicit component targets that package's video player activity
                            // directly.
                            intent.setComponent(new ComponentName(vlcPackage, "org.videolan.vlc.gui.video.VideoPlayerActivity"));
                            fragment.startActivity(intent);
                        } else {
                            fragment.showPlayerChooser(1);
                        }
                    } else if (externalPlayer == 2) {
                        // Player 2 uses the package and activity returned by AppUtils.getMxPlayer;
                        // if that returns null, showPlayerChooser(2) runs instead.
                        ExternalPlayer player = AppUtils.getMxPlayer(fragment.requireContext());
                        if (player != null) {
                            String packageName = player.packageName;
                            String className = player.activityName;
                            try {
                                Uri uri = Uri.parse(streamUrl);
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setPackage(packageName);
                                intent.setClassName(packageName, className);
                                // The stream is marked as HLS; if the activity cannot be found,
                                // the exception is swallowed and nothing happens.
                                intent.setDataAndType(uri, "application/x-mpegURL");
                                fragment.startActivity(intent);
                            } catch (ActivityNotFoundException ignored) {
                            }
                        } else {
                            fragment.showPlayerChooser(2);
                        }
                    }
                    break;
                }
                // Movies outside the resume category open their details page.
                MoviesFragment.openMovieDetails(fragment, movie);
                break;
            }
            case 17: {
                MenuAdapter menuAdapter = (MenuAdapter) adapter;
                MenuEntry menuItem = (MenuEntry) data;
                // MenuAdapter's listener takes the position first, then the entry.
                menuAdapter.listener.invoke(position, menuItem, true);
                break;
            }
            default: {
                MenuAdapter menuAdapter = (MenuAdapter) adapter;
                MenuEntry menuItem = (MenuEntry) data;
                menuAdapter.listener.invoke(position, menuItem, true);
                // Unlike case 17, the default branch also stores the entry's key as selected and
                // redraws every row.
                menuAdapter.selectedKey = menuItem.key;
                menuAdapter.notifyDataSetChanged();
            }
        }
    }
}
