/*
 * Checks that ReplaceAllTransaction, run inside a Realm transaction, leaves exactly the series it
 * is given and removes the stored episodes. One default series and one episode are seeded first,
 * then two parsed series replace them.
 */
package com.eldevan.online.base;

import static org.junit.Assert.assertEquals;

import com.eldevan.online.base.helper.AppHelper;
import com.eldevan.online.models.EpisodeModel;
import com.eldevan.online.models.SeriesModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class ReplaceAllTransactionTest {

    @Test
    public void newSeriesReplaceTheOldOnesAndTheirEpisodes() {
        Realm realm = AppHelper.getInstance(RuntimeEnvironment.getApplication()).realm;
        // Seeding runs in its own transaction, so the rows are committed before the replacement
        // starts.
        realm.executeTransaction(r -> {
            r.insert(Collections.singletonList(new SeriesModel()));
            r.insert(Collections.singletonList(new EpisodeModel()));
        });
        realm.executeTransaction(new ReplaceAllTransaction(2, Arrays.asList(
                new Gson().fromJson("{'series_id':'1'}", SeriesModel.class), new Gson().fromJson("{'series_id':'2'}", SeriesModel.class))));
        // Two, not three: the seeded series is gone, as well as the seeded episode.
        assertEquals(2, realm.where(SeriesModel.class).count());
        assertEquals(0, realm.where(EpisodeModel.class).count());
    }
}
