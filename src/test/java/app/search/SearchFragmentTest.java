/*
 * Drives the main screen's Search page under Robolectric. Each test starts MainActivity against
 * the local servers with a saved paid account, clicks the menu's first row and types into the
 * search field. It then reads the three result adapters (live, films, series), or clicks, presses
 * keys on or touches their rows, and checks which fragment is now in the main frame. The static
 * start() waits until the loader image is hidden, and the settings search tests reuse it. Realm
 * rows and ParentalControl ids that a test adds are removed again in finally blocks.
 */
package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevan.online.R;
import com.eldevan.online.ShadowNativeGuard;
import com.eldevan.online.StubServers;
import com.eldevan.online.base.ParentalControl;
import com.eldevan.online.base.helper.AppHelper;
import com.eldevan.online.models.CategoryModel;
import com.eldevan.online.models.EPGChannel;
import com.eldevan.online.models.MovieModel;
import com.eldevan.online.models.SeriesModel;
import com.eldevan.online.pages.MainActivity;
import com.eldevan.online.pages.series.SeriesDetailsFragment;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import io.realm.Realm;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import adapters.MediaAdapter;
import app.livetv.LiveTvFragment;
import app.movie.MovieInfoFragment;
import app.settings.LockDialogFragment;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeGuard.class)
public class SearchFragmentTest {

    /**
     * Both fields are set by open(), which every test calls first, and the helpers below read
     * them.
     */
    private MainActivity activity;
    private SearchFragment page;

    /**
     * MainActivity behind the guard, with a saved paid account whose one playlist is the panel
     * stand-in, once the panel's lists are in the store.
     */
    public static MainActivity start() throws Exception {
        // The saved playlist URL points at StubServers.BASE, so the servers are started before any
        // activity is built.
        StubServers.start();
        // The account JSON is committed before MainActivity is built, so it is there when the
        // activity reads app_info. is_trial 2 counts as paid whatever the days left (see
        // AccountFragmentTest), and its single result entry, id 5, is the playlist whose lists are
        // loaded.
        new AppHelper(RuntimeEnvironment.getApplication(), 0).prefs.edit().putString("app_info",
                "{'expired_date':'2099-01-01','is_trial':2,'app_version':'1.0','result':[{'id':'5','url':'"
                        + StubServers.BASE + "/get.php?username=demo&password=demo123'}]}").commit();
        // setup() takes the activity through create, start and resume, which starts the load of
        // the playlist's lists.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View loader = activity.findViewById(R.id.image_loader);
        // Polls for up to 20 seconds, draining the main looper every 20 ms, until the loader image
        // is no longer visible. On timeout it still returns the activity, and the later assertions
        // fail instead.
        for (long end = System.currentTimeMillis() + 20000; loader.getVisibility() == View.VISIBLE
                && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    // The menu's first row, Search, then the text typed in its field
    private void open(String text) throws Exception {
        activity = start();
        RecyclerView menu = activity.findViewById(R.id.menu_recyclerview);
        // Clicking child 0 relies on Search being the first row of the menu list. The idle that
        // follows commits the fragment transaction before front() reads the frame.
        menu.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        page = (SearchFragment) front();
        type(text);
    }

    private void type(String text) {
        // Idling after setText lets any work posted by the text change run, so the adapters
        // already hold the filtered results when the caller reads them.
        page.binding.searchInput.setText(text);
        ShadowLooper.idleMainLooper();
    }

    private Fragment front() {
        // The fragment now in the main frame, which is how a test sees which page a click opened.
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    private static List<String> names(MediaAdapter row) {
        List<String> names = new ArrayList<>();
        // Each item is read by its runtime type: EPGChannel, then MovieModel, and anything else is
        // cast to SeriesModel. An item of another type would throw ClassCastException.
        for (Object item : (List) row.items) {
            names.add(item instanceof EPGChannel ? ((EPGChannel) item).getName()
                    : item instanceof MovieModel ? ((MovieModel) item).getName() : ((SeriesModel) item).getName());
        }
        return names;
    }

    private boolean key(int keyCode) {
        // Only an ACTION_DOWN is sent. The returned flag says whether the activity consumed the
        // key, which the left-arrow check relies on.
        return activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    private View focused() {
        // The view holding focus anywhere in the window, or null if none does.
        return activity.getWindow().getDecorView().findFocus();
    }

    @Test
    public void typingShowsLiveFilmsAndSeriesOfTheStoreWithoutTheLockedCategory() throws Exception {
        open("N");
        // "Night Adult" is in the panel's adult category, whose id the load locked
        assertEquals(Arrays.asList("News One", "News Two"), names(page.liveAdapter));
        assertEquals(Arrays.asList("Iron Night", "Funny Farm"), names(page.movieAdapter));
        assertEquals(Arrays.asList("Harbour Town"), names(page.seriesAdapter));
        // Two laid-out children in the film list show that the adapter's two matches are also
        // drawn, not only held.
        assertEquals(2, page.binding.movieList.getChildCount());
    }

    @Test
    public void noMatchSaysSoOnceAndAnEmptyTextListsEverything() throws Exception {
        // "road" matches the single film Fast Road. The toast count is read here so that exactly
        // one new toast can be asserted after the no-match text.
        open("road");
        assertEquals(Arrays.asList("Fast Road"), names(page.movieAdapter));
        int toasts = ShadowToast.shownToastCount();
        // "zzz" matches nothing in any of the three rows. One toast with the no-result word
        // follows, and focus stays in the field for a new attempt.
        type("zzz");
        assertTrue(names(page.liveAdapter).isEmpty() && names(page.movieAdapter).isEmpty() && names(page.seriesAdapter).isEmpty());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(page.wordModels.getNo_result(), ShadowToast.getTextOfLatestToast());
        assertTrue(page.binding.searchInput.hasFocus());

        // An empty text is not treated as a no-match: every row lists all stored entries. For
        // example, live shows three channels, and Night Adult is still left out.
        type("");
        assertEquals(Arrays.asList("News One", "News Two", "Sport Max"), names(page.liveAdapter));
        assertEquals(3, names(page.movieAdapter).size());
        assertEquals(2, names(page.seriesAdapter).size());
    }

    @Test
    public void inAnM3uPlaylistAdultCategoryNamesAreLeftOutWhateverTheCase() throws Exception {
        open("");
        // The M3U flag is switched on after the page has opened, and the next text typed already
        // follows the M3U rule.
        new AppHelper(activity, 0).prefs.edit().putBoolean("is_m3u", true).commit();
        Gson gson = new Gson();
        // All five rows share the "Qx" prefix, so the search finds only them. Two carry adult
        // category names written differently ("Adult Night", "XXX"), and those two are the ones
        // expected to be dropped.
        List<RealmObject> added = Arrays.asList(
                gson.fromJson("{'name':'Qx Live','category_name':'News'}", EPGChannel.class),
                gson.fromJson("{'name':'Qx Late','category_name':'Adult Night'}", EPGChannel.class),
                gson.fromJson("{'name':'Qx Film','category_name':'Drama'}", MovieModel.class),
                gson.fromJson("{'name':'Qx Blue','category_name':'XXX'}", MovieModel.class),
                gson.fromJson("{'name':'Qx Show','category_name':'Kids'}", SeriesModel.class));
        Realm store = AppHelper.getInstance(activity).realm;
        store.executeTransaction(realm -> realm.insert(added));
        try {
            // The lower-case "qx" finds the "Qx" names, so matching ignores case.
            type("qx");
            assertEquals(Arrays.asList("Qx Live"), names(page.liveAdapter));
            assertEquals(Arrays.asList("Qx Film"), names(page.movieAdapter));
            assertEquals(Arrays.asList("Qx Show"), names(page.seriesAdapter));
        } finally {
            store.executeTransaction(realm -> {
                for (RealmObject model : added) model.deleteFromRealm();
            });
        }
    }

    @Test
    public void aLiveResultIsMarkedRecentAndOpensTheLivePageOnIt() throws Exception {
        // "two" matches only News Two. Its recent flag is cleared first, so the store count
        // afterwards proves that the click set it.
        open("two");
        EPGChannel channel = (EPGChannel) ((List) page.liveAdapter.items).get(0);
        channel.setIs_recent(false);
        page.binding.liveList.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(1, AppHelper.getInstance(activity).realm.where(EPGChannel.class)
                .equalTo("name", "News Two").equalTo("is_recent", true).count());
        // The live page opens in full mode, with its category index on News and its channel index
        // on the clicked channel.
        LiveTvFragment live = (LiveTvFragment) front();
        assertEquals("live_tv", activity.currentPage);
        assertTrue(live.getArguments().getBoolean("is_full"));
        assertEquals("News", ((CategoryModel) live.categories.get(live.selectedIndices[0])).getName());
        assertEquals("News Two", ((EPGChannel) live.channels.get(live.selectedIndices[1])).getName());
    }

    @Test
    public void aFilmOrASeriesOpensItsDetailsAndBackComesToTheResultWithItsFocus() throws Exception {
        open("n");
        // The second child, Funny Farm, gets focus before the click, so that coming back can be
        // checked against it.
        View film = page.binding.movieList.getChildAt(1);
        film.requestFocus();
        film.performClick();
        ShadowLooper.idleMainLooper();
        // stream_id "1003" is the clicked film's id passed to the details page.
        assertEquals("1003", ((MovieInfoFragment) front()).getArguments().getString("stream_id"));

        key(KeyEvent.KEYCODE_BACK);
        // Back is given 500 ms of looper time, so delayed work posted on the way back runs before
        // focus is read.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(page, front());
        assertEquals("Funny Farm", ((TextView) focused().findViewById(R.id.txt_name)).getText().toString());

        // a phone opens a series by touch
        View series = page.binding.seriesList.getChildAt(0);
        // A down and an up 50 ms later at (5,5) make a tap, the path a phone takes instead of a
        // focused click.
        long now = SystemClock.uptimeMillis();
        series.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        series.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowLooper.idleMainLooper();
        assertEquals("5001", ((SeriesDetailsFragment) front()).getArguments().getString("series_id"));
    }

    @Test
    public void aFilmOfALockedCategoryOpensOnlyWithTheRightPin() throws Exception {
        // The locks are added only after the search ran, so Funny Farm is listed. Clicking it now
        // finds its category among the locked ids and shows the lock dialog.
        open("farm");
        // two locked film categories: the search leaves out the first only
        ParentalControl.lockedMovieIds.addAll(Arrays.asList("x", "11"));
        try {
            page.binding.movieList.getChildAt(0).performClick();
            ShadowLooper.idleMainLooper();
            // The lock dialog is a child of the search page, not of the activity, under the tag
            // fragment_lock.
            LockDialogFragment lock = (LockDialogFragment) page.getChildFragmentManager().findFragmentByTag("fragment_lock");
            // With a wrong PIN the search page stays in front.
            lock.passwordField.setText("1234");
            lock.okButton.performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(page, front());

            // Only the stored parental PIN opens the film's details.
            lock.passwordField.setText(AppHelper.getInstance(activity).getParentalPin());
            lock.okButton.performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("Funny Farm", ((MovieInfoFragment) front()).getArguments().getString("name"));
        } finally {
            // lockedMovieIds is static and outlives this test, so the ids are removed even when an
            // assertion fails.
            ParentalControl.lockedMovieIds.removeAll(Arrays.asList("x", "11"));
        }
    }

    @Test
    public void upAndDownMoveBetweenTheFieldAndTheRowsAndLeftOnTheFieldStaysThere() throws Exception {
        // After typing, focus starts in the field. Each Down moves one row lower (live, then
        // films), and two Ups return to the field.
        open("o");
        assertTrue(page.binding.searchInput.hasFocus());
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(page.binding.liveList.hasFocus());
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(page.binding.movieList.hasFocus());
        key(KeyEvent.KEYCODE_DPAD_UP);
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(page.binding.searchInput.hasFocus());
        // Left in the field is consumed (the call returns true), yet focus stays there and the
        // side menu does not open.
        assertTrue(key(KeyEvent.KEYCODE_DPAD_LEFT));
        assertTrue(page.binding.searchInput.hasFocus());
        assertFalse(activity.menuOpen);
    }
}
