/*
 * Tests AppHelper's Realm queries for live channels and movies over a fixed set of rows. The
 * queries filter by category, search text and favourites, and sort by the given mode; the channel
 * count is checked too. fill() replaces all channel and movie rows before each test, and names()
 * reads each query's results back as a list of names.
 */
package com.eldevan.online.base.helper;

import static org.junit.Assert.assertEquals;

import com.eldevan.online.base.CategoryType;
import com.eldevan.online.models.CategoryModel;
import com.eldevan.online.models.EPGChannel;
import com.eldevan.online.models.MovieModel;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.realm.RealmQuery;

@RunWith(RobolectricTestRunner.class)
public class AppHelperTest {
    private AppHelper store;

    @Before
    public void fill() {
        store = AppHelper.getInstance(RuntimeEnvironment.getApplication());
        Gson gson = new Gson();
        List<EPGChannel> channels = new ArrayList<>();
        for (String json : new String[]{
                "{'name':'News Two','stream_id':'102','category_id':'1'}",
                "{'name':'News One','stream_id':'101','category_id':'1'}",
                "{'name':'Sport Max','stream_id':'201','category_id':'2'}"}) {
            channels.add(gson.fromJson(json, EPGChannel.class));
        }
        // Sport Max becomes the only favourite, so fav_id must return it alone.
        channels.get(2).setIs_favorite(true);
        List<MovieModel> movies = Arrays.asList(
                gson.fromJson("{'name':'Zulu','stream_id':'1001','category_id':'10'}", MovieModel.class),
                gson.fromJson("{'name':'Alpha','stream_id':'1002','category_id':'10'}", MovieModel.class));
        store.realm.executeTransaction(realm -> {
            // Deleting first keeps rows from other tests out of the counts and orders below.
            realm.delete(EPGChannel.class);
            realm.delete(MovieModel.class);
            realm.insert(channels);
            realm.insert(movies);
        });
    }

    /**
     * Any result that is not an EPGChannel is taken to be a MovieModel.
     */
    private static List<String> names(RealmQuery<?> query) {
        List<String> names = new ArrayList<>();
        for (Object item : query.findAll()) {
            names.add(item instanceof EPGChannel ? ((EPGChannel) item).getName() : ((MovieModel) item).getName());
        }
        return names;
    }

    private static CategoryModel category(String id) {
        // The id doubles as the name; the LIVE type is used even for the movie category.
        return new CategoryModel(id, id, CategoryType.LIVE);
    }

    @Test
    public void channelQueriesFilterByCategorySearchAndFlags() {
        // Sort 1 puts News One before News Two, though News Two was inserted first.
        assertEquals(Arrays.asList("News One", "News Two"), names(store.queryChannels(category("1"), "", false, 1, false)));
        // Sort 2 gives the opposite order of the same two channels.
        assertEquals(Arrays.asList("News Two", "News One"), names(store.queryChannels(category("1"), "", false, 2, false)));
        // all_id spans every category; the search "sport" matches "Sport Max", so the search
        // ignores case.
        assertEquals(Arrays.asList("Sport Max"), names(store.queryChannels(category("all_id"), "sport", false, 0, false)));
        assertEquals(Arrays.asList("Sport Max"), names(store.queryChannels(category("fav_id"), "", false, 0, false)));
        // With all_id and no search, all three channels are counted.
        assertEquals(3, store.countChannels(category("all_id"), "", false, 0));
    }

    @Test
    public void movieQuerySortsByName() {
        // Zulu has the lower stream id and was inserted first, yet sort 1 puts Alpha first, so
        // this mode sorts by name.
        assertEquals(Arrays.asList("Alpha", "Zulu"), names(store.queryMovies(category("10"), "", false, 1)));
    }
}
