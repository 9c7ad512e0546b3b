package com.eldevan.online.pages.playlist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.eldevan.online.StubServers;
import com.eldevan.online.base.helper.AppHelper;
import com.eldevan.online.models.AppInfoModel;
import com.eldevan.online.models.EPGChannel;
import com.eldevan.online.models.MovieModel;
import com.eldevan.online.models.SeriesModel;
import com.eldevan.online.pages.MainActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class PlaylistActivityTest {

    @Test
    public void aPanelPlaylistLandsInTheStoreAsLiveMovieAndSeriesItems() throws Exception {
        StubServers.start();
        PlaylistActivity activity = Robolectric.buildActivity(PlaylistActivity.class).setup().get();
        activity.connectPlaylist(new Gson().fromJson("{'id':'5','url':'" + StubServers.BASE
                + "/get.php?username=demo&password=demo123'}", AppInfoModel.UrlModel.class));

        Intent next = null;
        for (long end = System.currentTimeMillis() + 20000; next == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Realm realm = AppHelper.getInstance(activity).realm;
        assertEquals(4, realm.where(EPGChannel.class).count());
        assertEquals(3, realm.where(MovieModel.class).count());
        assertEquals(2, realm.where(SeriesModel.class).count());
    }
}
