/*
 * Robolectric tests of the series browser, the series details page and Home's custom section, all
 * run inside MainActivity. Before each test, the stored panel credentials are pointed at
 * StubServers, exactly two series are put in Realm, and five series categories are applied in this
 * order: All, Favourites, Watching, Drama (id 20) and Kids (id 21). Because of that order,
 * category grid positions 3 and 4 are Drama and Kids. openSeries opens the "series" page and waits
 * for its grid. openDetails clicks a series and waits until the episodes from the stub server fill
 * the episode grid. The click and name helpers idle the looper before touching a row.
 */
package com.eldevan.online.pages.series;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevan.online.R;
import com.eldevan.online.ShadowNativeGuard;
import com.eldevan.online.ShadowRetrofitPlatform;
import com.eldevan.online.StubServers;
import com.eldevan.online.base.CategoryType;
import com.eldevan.online.base.ParentalControl;
import com.eldevan.online.base.helper.AppHelper;
import com.eldevan.online.models.CategoryModel;
import com.eldevan.online.models.Season;
import com.eldevan.online.models.SeriesModel;
import com.eldevan.online.pages.MainActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import callbacks.SeriesInfoHandler;
import io.realm.Realm;
import okhttp3.ResponseBody;
import retrofit2.Response;
import ui.home.CustomSectionClickListener;
import ui.home.HomeFragment;

/**
 * retrofit2 is instrumented so that Robolectric can apply ShadowRetrofitPlatform to its classes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNativeGuard.class, ShadowRetrofitPlatform.class}, instrumentedPackages = "retrofit2")
public class SeriesFragmentTest {
    Context ctx = RuntimeEnvironment.getApplication();
    MainActivity main;

    @Before
    public void storeTheSeries() throws Exception {
        StubServers.start();
        // commit writes synchronously, so the server address and credentials are stored before
        // MainActivity starts at the end of this method.
        new AppHelper(ctx, 0).prefs.edit().putString("server_url", StubServers.BASE).putString("username", "demo")
                .putString("password", "demo123").putBoolean("is_m3u", false).putString("deviceType", "tv").commit();
        Gson gson = new Gson();
        List<SeriesModel> series = Arrays.asList(
                gson.fromJson("{'name':'Harbour Town','series_id':'5001','category_id':'20','tmdb':'1399','youtube_trailer':'t1399'}", SeriesModel.class),
                gson.fromJson("{'name':'Little Robots','series_id':'5002','category_id':'21','tmdb':'2000','youtube_trailer':''}", SeriesModel.class));
        // Deleting first leaves exactly these two series in the store: Harbour Town in category 20
        // and Little Robots in category 21.
        AppHelper.getInstance(ctx).realm.executeTransaction(r -> {
            r.delete(SeriesModel.class);
            r.insert(series);
        });
        ParentalControl.applySeriesCategories(ctx, new ArrayList<>(Arrays.asList(new CategoryModel("all_id", "All", CategoryType.SERIES),
                new CategoryModel("fav_id", "Favourites", CategoryType.SERIES), new CategoryModel("resume_id", "Watching", CategoryType.SERIES),
                new CategoryModel("20", "Drama", CategoryType.SERIES), new CategoryModel("21", "Kids", CategoryType.SERIES))));
        // MainActivity is built last, so it sees the stored settings, series and categories.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    // Polls every 20 ms for at most 10 seconds and returns quietly on timeout; the caller's own
    // assertion reports the failure.
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
        }
    }

    // findViewHolderForAdapterPosition gives a holder only for a row that is laid out, hence the
    // idle before the lookup.
    static void click(RecyclerView list, int position, boolean longPress) {
        ShadowLooper.idleMainLooper();
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        if (longPress) row.itemView.performLongClick();
        else row.itemView.performClick();
    }

    static String name(RecyclerView list, int position, int id) {
        ShadowLooper.idleMainLooper();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    SeriesFragment openSeries() throws InterruptedException {
        main.openPage("series", null);
        ShadowLooper.idleMainLooper();
        SeriesFragment page = (SeriesFragment) main.getSupportFragmentManager().findFragmentByTag("series");
        // The grid is filled after the page is shown, so the page is returned only once it holds
        // rows.
        idleUntil(() -> page.binding.seriesGrid.getAdapter().getItemCount() > 0);
        return page;
    }

    SeriesDetailsFragment openDetails(SeriesFragment page, int position) throws InterruptedException {
        click(page.binding.seriesGrid, position, false);
        ShadowLooper.idleMainLooper();
        // After the click, the details page is MainActivity's current fragment.
        SeriesDetailsFragment details = (SeriesDetailsFragment) main.currentFragment();
        idleUntil(() -> details.episodeAdapter.getItemCount() > 0);
        return details;
    }

    @Test
    public void theBrowserShowsTheSelectedCategorysSeriesAndSearchesSortsAndMarksFavourites() throws Exception {
        SeriesFragment page = openSeries();
        // The first category after "All" that holds series is selected
        assertEquals(3, page.selectedCategoryPositions[0]);
        // Drama (id 20, position 3) holds only Harbour Town.
        assertEquals("Harbour Town", name(page.binding.seriesGrid, 0, R.id.txt_name));

        // Position 4 is Kids (id 21), whose only series is Little Robots.
        click(page.binding.categoryGrid, 4, false);
        idleUntil(() -> "Little Robots".equals(name(page.binding.seriesGrid, 0, R.id.txt_name)));
        assertEquals("Little Robots", name(page.binding.seriesGrid, 0, R.id.txt_name));
        // The search works within the selected category: Kids holds no "harbour", so the grid
        // empties.
        page.binding.seriesSearch.setText("harbour");
        idleUntil(() -> page.binding.seriesGrid.getAdapter().getItemCount() == 0);
        assertEquals(0, page.binding.seriesGrid.getAdapter().getItemCount());
        page.binding.seriesSearch.setText("");
        // Of the five categories, only Kids matches "kid".
        page.binding.categorySearch.setText("kid");
        assertEquals(1, page.categories.size());

        // The chosen order index, here 2, is stored under "series_order".
        page.binding.orderSpinner.setSelection(2);
        ShadowLooper.idleMainLooper();
        assertEquals(2, new AppHelper(ctx, 0).prefs.getInt("series_order", 1));

        // Clearing the search refills the grid; a long press on a row toggles that series as a
        // favourite, stored by name.
        idleUntil(() -> page.binding.seriesGrid.getAdapter().getItemCount() > 0);
        click(page.binding.seriesGrid, 0, true);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("Little Robots"), AppHelper.getInstance(ctx).getFavoriteSeries());
    }

    @Test
    public void theQuranSectionOfHomeShowsOnlyItsCategories() throws Exception {
        // The config maps the "quran" section to category id 21 only, so the page opened for it
        // lists just Kids and Little Robots.
        new AppHelper(ctx, 0).prefs.edit().putString("custom_sections_config", "{'p':{'sections':{'quran':['21']}}}").commit();
        new CustomSectionClickListener((HomeFragment) main.currentFragment(), "quran").onClick(null);
        ShadowLooper.idleMainLooper();
        SeriesFragment page = (SeriesFragment) main.currentFragment();
        idleUntil(() -> page.binding.seriesGrid.getAdapter().getItemCount() > 0);
        assertEquals(1, page.categories.size());
        assertEquals("Little Robots", name(page.binding.seriesGrid, 0, R.id.txt_name));
    }

    @Test
    public void detailsFillTheRowsFromBothEpisodeFormsOfThePanel() throws Exception {
        // Harbour Town is marked as a favourite beforehand, so that its details page starts with
        // the heart set.
        AppHelper.getInstance(ctx).setSeriesFavorite("Harbour Town", true, () -> { });
        SeriesFragment page = openSeries();
        // 5001: episodes as an object keyed by season number
        SeriesDetailsFragment details = openDetails(page, 0);
        // The stub answers for series 5001 with two seasons, and two episodes in the first season.
        assertEquals(2, details.seasonAdapter.getItemCount());
        assertEquals(2, details.episodeAdapter.getItemCount());
        assertEquals("S1 .E2", name(details.binding.episodeGrid, 1, R.id.txt_label));
        assertEquals("0h 44m 10s", name(details.binding.episodeGrid, 1, R.id.txt_duration));
        assertEquals(2, details.backdrops.size());
        // The trailer button is focusable because 5001 has a non-empty youtube_trailer.
        assertTrue(details.binding.btnTrailer.isFocusable());
        // The heart shows the stored mark, so a press takes a favourite off the list
        details.binding.btnFav.performClick();
        ShadowLooper.idleMainLooper();
        // The press removed the only favourite.
        assertEquals(0, AppHelper.getInstance(ctx).getFavoriteSeries().size());

        // 5002: episodes as an array of seasons
        details.binding.btnBack.performClick();
        ShadowLooper.idleMainLooper();
        // Back on the browser, position 4 selects Kids, and row 0 is Little Robots (5002).
        click(page.binding.categoryGrid, 4, false);
        idleUntil(() -> "Little Robots".equals(name(page.binding.seriesGrid, 0, R.id.txt_name)));
        details = openDetails(page, 0);
        // In the array form, the season rows are named from the panel's data, e.g. "Season 2" at
        // index 1.
        assertEquals("Season 2", ((Season) details.seasonAdapter.items.get(1)).getName());
        click(details.binding.seasonGrid, 1, false);
        assertEquals("Little Robots S02E01", name(details.binding.episodeGrid, 0, R.id.txt_name));
        // 5002's youtube_trailer is empty, so the trailer button is not focusable.
        assertTrue(!details.binding.btnTrailer.isFocusable());
    }

    @Test
    public void seasonsOfAnArrayOfEpisodeListsWithoutSeasonDataAreNumberedInTurn() throws Exception {
        // A crafted answer is fed straight to SeriesInfoCallback: an empty info object and two
        // bare episode lists, with no season data.
        SeriesDetailsFragment details = openDetails(openSeries(), 0);
        new SeriesInfoCallback(details, new SeriesInfoHandler(2, details)).onResponse(null, Response.success(ResponseBody.create(null,
                "{'info':{},'episodes':[[{'id':'1','title':'A'}],[{'id':'2','title':'B'}]]}")));
        Season second = (Season) details.seasonAdapter.items.get(1);
        // With no season data, the second list is named from the page's word for season plus its
        // number in turn (2), and given season number 2.
        assertEquals(details.wordModels.getSeason() + " 2", second.getName());
        assertEquals(2, second.getSeason_number());
    }

    @Test
    public void detailsThatTheSystemRecreatesHideTheMenuWhenBackComesToThem() throws Exception {
        // The controller is kept so that the activity can be recreated later.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        openDetails(openSeries(), 0);
        // The recreated activity opens Home over the restored pages
        main = screen.recreate().get();
        // Back from Home returns to the restored details page, and the menu drawer is hidden
        // there.
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(main.currentFragment() instanceof SeriesDetailsFragment);
        assertEquals(View.GONE, main.drawerContainer.getVisibility());
    }

    @Test
    public void anEpisodeClickSavesThePositionAndStartsThePlayerOnIt() throws Exception {
        // Harbour Town's details are opened, and its second episode (index 1) is clicked.
        SeriesDetailsFragment details = openDetails(openSeries(), 0);
        click(details.binding.episodeGrid, 1, false);
        ShadowLooper.idleMainLooper();

        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(SeriesPlayerActivity.class.getName(), player.getComponent().getClassName());
        // The extras carry the clicked index, the season's name and the series' stored tmdb value.
        assertEquals(1, player.getIntExtra("position", -1));
        assertEquals("Season 1", player.getStringExtra("season_name"));
        assertEquals("1399", player.getStringExtra("tmdb_id"));
        // The season's two episodes are stored for the player, and the clicked index is saved on
        // the series record.
        assertEquals(2, new AppHelper(ctx, 0).getEpisodeList().size());
        SeriesModel stored = ((Realm) AppHelper.getInstance(ctx).realm).where(SeriesModel.class).equalTo("series_id", "5001").findFirst();
        assertEquals(1, stored.getEpisode_pos());

        // With VLC chosen and not installed, the "install player" dialog is shown instead
        new AppHelper(ctx, 0).prefs.edit().putInt("external_player", 1).commit();
        // The earlier getNextStartedActivity call consumed the player intent, so null below means
        // that this press started nothing.
        details.binding.btnPlay.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
