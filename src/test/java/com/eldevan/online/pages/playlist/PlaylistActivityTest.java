/*
 * Robolectric tests of PlaylistActivity, each starting from the state that
 * SplashActivityTest.fresh(true) sets up and clearing it afterwards. One test connects a panel
 * playlist served by StubServers and checks what lands in the Realm store. The others go through
 * start, which saves an account holding the given playlists, marks position 1 as connected and
 * builds the activity. They then click rows and use option to pick an entry in the playlist's
 * options dialog.
 */
package com.eldevan.online.pages.playlist;

import static com.eldevan.online.pages.SplashActivityTest.row;
import static com.eldevan.online.pages.SplashActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevan.online.R;
import com.eldevan.online.StubServers;
import com.eldevan.online.base.helper.AppHelper;
import com.eldevan.online.models.AppInfoModel;
import com.eldevan.online.models.EPGChannel;
import com.eldevan.online.models.MovieModel;
import com.eldevan.online.models.SeriesModel;
import com.eldevan.online.pages.MainActivity;
import com.eldevan.online.pages.SplashActivityTest;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class PlaylistActivityTest {

    @Before
    public void freshStart() throws Exception {
        SplashActivityTest.fresh(true);
    }

    @After
    public void leaveNoSettingsBehind() throws Exception {
        SplashActivityTest.clear();
    }

    @Test
    public void aPanelPlaylistLandsInTheStoreAsLiveMovieAndSeriesItems() throws Exception {
        // The stub servers must be running before connectPlaylist, because the playlist URL is
        // built on StubServers.BASE.
        StubServers.start();
        PlaylistActivity activity = Robolectric.buildActivity(PlaylistActivity.class).setup().get();
        activity.connectPlaylist(new Gson().fromJson("{'id':'5','url':'" + StubServers.BASE
                + "/get.php?username=demo&password=demo123'}", AppInfoModel.UrlModel.class));

        // The loop idles the main looper every 20 ms, for at most 20 seconds, until the activity
        // starts its next screen; posted work from the connection only runs while the looper is
        // idled.
        Intent next = null;
        for (long end = System.currentTimeMillis() + 20000; next == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Realm realm = AppHelper.getInstance(activity).realm;
        // These counts are what the stub panel is expected to yield: four live channels, three
        // movies and two series.
        assertEquals(4, realm.where(EPGChannel.class).count());
        assertEquals(3, realm.where(MovieModel.class).count());
        assertEquals(2, realm.where(SeriesModel.class).count());
    }

    @Test
    public void listsThePlaylistsMarksTheConnectedOneAndAClickConnectsOrOffersTheOptions() throws Exception {
        // Two saved playlists give three rows; the extra third row is the one whose click opens
        // the add dialog below.
        PlaylistActivity activity = start(false, "{'id':'0','url':'http://127.0.0.1:1/none.m3u'},{'id':'5','url':'x'}");
        RecyclerView list = activity.findViewById(R.id.recycler_playlist);
        assertEquals(3, list.getAdapter().getItemCount());
        // Row 1 is marked Active because start stores playlist_position 1.
        TextView connected = row(list, 1).findViewById(R.id.txt_connected);
        assertEquals(View.VISIBLE, connected.getVisibility());
        assertEquals("Active", connected.getText().toString());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.txt_connected).getVisibility());

        // Clicking the trailing row opens "fragment_add" and clicking the connected row opens
        // "fragment_connect"; both are looked up only after the looper has run the transactions.
        row(list, 2).performClick();
        row(list, 1).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("fragment_add"));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("fragment_connect"));

        // id "0" connects at once; this one cannot be reached, so the list stays with a toast
        row(list, 0).performClick();
        // The chosen position is read straight after the click, before the connection's outcome,
        // so it is stored when the click happens.
        assertEquals(0, activity.appHelper.prefs.getInt("playlist_position", -1));
        waitFor(() -> ShadowToast.showedToast("The playlist is not working"));
        // A failed connection leaves the activity open rather than closing it.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void connectClosesOnTheCurrentPlaylistFromHomeAndDeleteAsksThenRemovesIt() {
        // Opened from home, with row 1 already the connected playlist, choosing Connect on it
        // closes the activity.
        PlaylistActivity activity = start(true, "{'id':'3','url':'x'},{'id':'5','url':'y'}");
        row(activity.findViewById(R.id.recycler_playlist), 1).performClick();
        option(activity, 0);
        assertTrue(activity.isFinishing());

        activity = start(true, "{'id':'3','url':'x'},{'id':'5','url':'y'}");
        RecyclerView list = activity.findViewById(R.id.recycler_playlist);
        // Row 0 is not the connected playlist, so its options dialog is used to delete it.
        row(list, 0).performClick();
        option(activity, 1);
        View ask = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_delete")).requireView();
        assertEquals("Delete Playlist?", ((TextView) ask.findViewById(R.id.txt_quit)).getText().toString());
        ask.findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();
        // Three rows drop to two: one playlist plus the add row.
        assertEquals(2, list.getAdapter().getItemCount());
        // A new AppHelper reads the stored account back, so this checks that the deletion was
        // saved and not only shown in the list.
        AppInfoModel saved = new AppHelper(activity, 0).getAppInfo();
        assertEquals(1, saved.getResult().size());
        assertEquals("5", ((AppInfoModel.UrlModel) saved.getResult().get(0)).getId());
    }

    /**
     * commit writes synchronously, so the playlist position is stored before the activity reads it
     * during setup; fromHome becomes the "is_home" extra.
     */
    private static PlaylistActivity start(boolean fromHome, String playlists) {
        SplashActivityTest.saveAccount("2099-01-01", 1, playlists);
        new AppHelper(RuntimeEnvironment.getApplication(), 0).prefs.edit().putInt("playlist_position", 1).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaylistActivity.class).putExtra("is_home", fromHome);
        return Robolectric.buildActivity(PlaylistActivity.class, intent).setup().get();
    }

    // Picks Connect (0) or Delete (1) in the playlist's options dialog
    private static void option(PlaylistActivity activity, int option) {
        // Idling first lets the dialog shown by the row click attach its view; idling after the
        // pick runs what the choice posted.
        ShadowLooper.idleMainLooper();
        DialogFragment options = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_connect");
        row(options.requireView().findViewById(R.id.recycler_view), option).performClick();
        ShadowLooper.idleMainLooper();
    }
}
