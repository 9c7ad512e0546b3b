/*
 * Robolectric tests of the films page. Before each test, setup saves panel login and sort order,
 * stores three films, sets five categories through ParentalControl.applyVodCategories, and opens
 * the "films" page in a new MainActivity. The tests pick categories, search, sort, go through PIN
 * locks, open details with cast and credits, and play films, then check grid names, stored flags
 * and the intents started. ParentalControl.lockedMovieIds is reached through the class, so the
 * @After step removes the lock one test adds to keep it from reaching later tests.
 */
package app.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevan.online.R;
import com.eldevan.online.ShadowNativeGuard;
import com.eldevan.online.ShadowRetrofitPlatform;
import com.eldevan.online.StubServers;
import com.eldevan.online.base.CategoryType;
import com.eldevan.online.base.ParentalControl;
import com.eldevan.online.base.helper.AppHelper;
import com.eldevan.online.models.CategoryModel;
import com.eldevan.online.models.MovieInfoResponse;
import com.eldevan.online.models.MovieModel;
import com.eldevan.online.pages.MainActivity;
import com.eldevan.online.pages.movie.MovieCreditActivity;
import com.eldevan.online.pages.movie.MovieMobilePlayerActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.settings.LockDialogFragment;
import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNativeGuard.class, ShadowRetrofitPlatform.class}, instrumentedPackages = "retrofit2")
public class MoviesFragmentTest {
    Realm realm;
    MainActivity main;
    MoviesFragment page;

    @Before
    public void openTheFilmsPage() throws Exception {
        StubServers.start();
        Context ctx = RuntimeEnvironment.getApplication();
        // vod_order 1 orders films A to Z, so Action lists Fast Road before Iron Night.
        new AppHelper(ctx, 0).prefs.edit().putString("server_url", StubServers.BASE).putString("username", "demo")
                .putString("password", "demo123").putBoolean("is_m3u", false).putInt("vod_order", 1).commit();
        realm = AppHelper.getInstance(ctx).realm;
        Gson gson = new Gson();
        List<MovieModel> films = new ArrayList<>();
        // Action (id 10) holds 1001 and 1002 and Comedy (id 11) holds 1003. They are inserted out
        // of name order, so the grid order comes from sorting.
        for (String f : new String[]{"{'name':'Iron Night','stream_id':'1002','category_id':'10','container_extension':'mkv'}",
                "{'name':'Fast Road','stream_id':'1001','category_id':'10','container_extension':'mp4'}",
                "{'name':'Funny Farm','stream_id':'1003','category_id':'11','container_extension':'mp4'}"}) {
            films.add(gson.fromJson(f, MovieModel.class));
        }
        // Deleting before inserting leaves exactly these three films in every test.
        realm.executeTransaction(r -> {
            r.delete(MovieModel.class);
            r.insert(films);
        });
        // Category grid positions follow this list: 0 All, 1 Favourites, 2 Watching, 3 Action, 4
        // Comedy.
        ParentalControl.applyVodCategories(ctx, new ArrayList<>(Arrays.asList(new CategoryModel("all_id", "All", CategoryType.MOVIE),
                new CategoryModel("fav_id", "Favourites", CategoryType.MOVIE), new CategoryModel("resume_id", "Watching", CategoryType.MOVIE),
                new CategoryModel("10", "Action", CategoryType.MOVIE), new CategoryModel("11", "Comedy", CategoryType.MOVIE))));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.openPage("films", null);
        // The looper is idled so the page's transaction has committed before the tag lookup.
        ShadowLooper.idleMainLooper();
        page = (MoviesFragment) main.getSupportFragmentManager().findFragmentByTag("films");
    }

    @After
    public void resetSettings() {
        // Only the lock test adds "11"; removing it keeps Comedy unlocked in the other tests.
        ParentalControl.lockedMovieIds.remove("11");
    }

    @Test
    public void browsesCategoriesSearchesSortsAndKeepsFavourites() {
        // Favourites and Watching are empty: Action is the first category with films, A-Z.
        assertEquals(3, page.savedPositions[0]);
        assertEquals("[Fast Road, Iron Night]", gridNames());

        row(page.binding.categoryGrid, 4).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("[Funny Farm]", gridNames());

        row(page.binding.categoryGrid, 3).performClick();
        // Selection 2 is saved as vod_order 2 and reverses the order to Z to A.
        page.binding.sortSpinner.setSelection(2);
        ShadowLooper.idleMainLooper();
        assertEquals(2, page.appHelper.prefs.getInt("vod_order", 1));
        assertEquals("[Iron Night, Fast Road]", gridNames());

        // The leading space and capitals still match Fast Road.
        page.binding.searchInput.setText(" FAST");
        ShadowLooper.idleMainLooper();
        assertEquals("[Fast Road]", gridNames());

        // A category search leaves no category chosen; the grid keeps its films and a long press
        // still makes one a favourite.
        page.binding.categorySearchInput.setText("com");
        ShadowLooper.idleMainLooper();
        assertEquals(1, page.filteredCategories.size());
        assertEquals("Comedy", ((CategoryModel) page.filteredCategories.get(0)).getName());
        // Grid position 0 is Fast Road (1001), and the long press marks it favourite even though
        // no category is selected.
        row(page.binding.movieGrid, 0).performLongClick();
        ShadowLooper.idleMainLooper();
        assertTrue(film("1001").isIs_favorite());
    }

    @Test
    public void aLockedCategoryOrAnAdultTitleAsksForThePinFirst() {
        // With Comedy locked, "1234" leaves the Action films in place, and "0000" shows Comedy.
        ParentalControl.lockedMovieIds.add("11");
        row(page.binding.categoryGrid, 4).performClick();
        LockDialogFragment lock = lockDialog();
        lock.passwordField.setText("1234");
        lock.okButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("[Fast Road, Iron Night]", gridNames());
        lock.passwordField.setText("0000");
        lock.okButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("[Funny Farm]", gridNames());

        // Under "All" a film of a locked category opens only after the PIN.
        row(page.binding.categoryGrid, 0).performClick();
        ShadowLooper.idleMainLooper();
        // Under All the films run A to Z as Fast Road, Funny Farm, Iron Night, so position 1 is
        // the locked Comedy film.
        row(page.binding.movieGrid, 1).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(details() instanceof MovieInfoFragment);
        lock = lockDialog();
        lock.passwordField.setText("0000");
        lock.okButton.performClick();
        ShadowLooper.idleMainLooper();
        MovieInfoFragment info = (MovieInfoFragment) details();
        assertEquals("Funny Farm", info.movieModel.getName());
        // Its panel info is empty: the category stays as the genre, and no rating shows
        info.showInfo(new Gson().fromJson("{'info':{}}", MovieInfoResponse.class));
        assertEquals("Comedy", info.genreText.getText().toString());
        assertEquals("", info.ratingText.getText().toString());
    }

    @Test
    public void detailsShowThePanelsInfoAndTmdbCastAndPlay() throws Exception {
        // Under Action, sorted A to Z, position 0 is Fast Road (1001).
        row(page.binding.movieGrid, 0).performClick();
        ShadowLooper.idleMainLooper();
        MovieInfoFragment info = (MovieInfoFragment) details();
        // The cast list fills after the TMDB reply; the panel fields are checked once it holds two
        // entries.
        waitFor(() -> info.castAdapter.getItemCount() == 2);
        assertEquals("A driver crosses the country.", info.plotText.getText().toString());
        assertEquals("Action", info.genreText.getText().toString());
        assertEquals("01:45:00", info.durationText.getText().toString());
        info.trailerButton.performClick();
        // The trailer opens a vnd.youtube URI carrying the trailer key.
        assertEquals("vnd.youtube:trailer603", shadowOf(main).getNextStartedActivity().getDataString());

        info.playButton.performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(MovieMobilePlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("1001", play.getStringExtra("stream_id"));
        assertEquals("Fast Road", play.getStringExtra("name"));

        info.favButton.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(film("1001").isIs_favorite());

        // The cast row opens the actor's films, listed from TMDB; a click shows one.
        row(info.castGrid, 0).performClick();
        Intent cast = shadowOf(main).getNextStartedActivity();
        // The cast row passes the actor's person_id, 8001, to MovieCreditActivity, which is then
        // built from that intent.
        assertEquals(8001, cast.getIntExtra("person_id", 0));
        MovieCreditActivity credits = Robolectric.buildActivity(MovieCreditActivity.class, cast).setup().get();
        waitFor(() -> credits.creditAdapter.getItemCount() == 2);
        assertEquals("Fast Road", credits.titleText.getText().toString());
        RecyclerView list = credits.findViewById(R.id.credit_list);
        // The title follows the clicked credit: row 1 is Iron Night.
        row(list, 1).performClick();
        assertEquals("Iron Night", credits.titleText.getText().toString());

        // The back button removes the details, so the films page is again the fragment in
        // frameLayout.
        info.getView().findViewById(R.id.btn_back).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(page, details());
    }

    @Test
    public void aFilmBeingWatchedPlaysAtOnce() {
        // Marking 1002 recent inside a transaction puts it under Watching (position 2). Clicking
        // it there starts the player directly with the film's category name.
        realm.executeTransaction(r -> film("1002").setIs_recent(true));
        row(page.binding.categoryGrid, 2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("[Iron Night]", gridNames());
        row(page.binding.movieGrid, 0).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(MovieMobilePlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("1002", play.getStringExtra("stream_id"));
        assertEquals("Action", play.getStringExtra("category_name"));
    }

    @Test
    public void fastForwardOnTheEmptyGridOfAPanelWithoutFilmCategoriesDoesNothing() {
        // With no film categories the grid is empty; a new activity reopens the page, and fast
        // forward leaves focusPositions[1] at 0.
        ParentalControl.applyVodCategories(RuntimeEnvironment.getApplication(), new ArrayList<>());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.openPage("films", null);
        ShadowLooper.idleMainLooper();
        page = (MoviesFragment) details();
        page.binding.movieGrid.requestFocus();
        assertTrue(page.binding.movieGrid.hasFocus());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD));
        assertEquals(0, page.focusPositions[1]);
    }

    private MovieModel film(String id) {
        // Looks up a film by its stream id in the same Realm the setup filled.
        return realm.where(MovieModel.class).equalTo("stream_id", id).findFirst();
    }

    private Object details() {
        // Returns whatever fragment is currently in frameLayout, whether the films page or a
        // details page.
        return main.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    private LockDialogFragment lockDialog() {
        // Idles first so that the dialog's show transaction has committed before the lookup.
        ShadowLooper.idleMainLooper();
        LockDialogFragment lock = (LockDialogFragment) page.getChildFragmentManager().findFragmentByTag("fragment_lock");
        assertNotNull(lock);
        return lock;
    }

    private String gridNames() {
        List<String> names = new ArrayList<>();
        // The adapter's films in order, printed by List.toString, e.g. "[Fast Road, Iron Night]".
        for (Object film : page.movieAdapter.adapterData) names.add(((MovieModel) film).getName());
        return names.toString();
    }

    private static View row(RecyclerView list, int position) {
        // EXACTLY specs size the list to 1920 by 1080 so that rows are laid out and get view
        // holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1920, 1080);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Checks before each idle and polls for up to 20 s. The final assertTrue turns a timeout
        // into an assertion failure.
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }
}
