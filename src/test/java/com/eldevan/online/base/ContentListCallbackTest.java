/*
 * Checks that ContentListCallback splits playlist entries into MyApp's live, movie and series
 * lists, using both the URL path and the title. A real PlaylistActivity is built as the callback's
 * host, eight entries are parsed from JSON into ListItem, and the three lists are then read back
 * from the activity's application.
 */
package com.eldevan.online.base;

import static org.junit.Assert.assertEquals;

import com.eldevan.online.app.MyApp;
import com.eldevan.online.pages.playlist.PlaylistActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import playlist.ListItem;

@RunWith(RobolectricTestRunner.class)
public class ContentListCallbackTest {

    @Test
    public void sortsM3uEntriesIntoLiveMovieAndSeriesByUrlAndTitle() {
        // setup() takes the activity through create, start and resume, so it is a usable host for
        // the callback.
        PlaylistActivity activity = Robolectric.buildActivity(PlaylistActivity.class).setup().get();
        List<ListItem> items = new ArrayList<>();
        for (String entry : new String[]{
                "{'name':'News','url':'http://h/live/1.ts'}",
                "{'name':'Film','url':'http://h/movie/2.mp4'}",
                "{'name':'Late Movie Show','url':'http://h/live/3.ts'}",
                "{'name':'Old','url':'http://h/vod/4.mkv'}",
                "{'name':'Show S01 E01','url':'http://h/series/5.mp4'}",
                "{'name':'Series Night','url':'http://h/live/6.ts'}",
                "{'name':'Both','url':'http://h/series/movie/7.mp4'}",
                "{'name':'No link'}"}) {
            // Gson reads these single-quoted JSON strings; the last entry has no url at all.
            items.add(new Gson().fromJson(entry, ListItem.class));
        }
        new ContentListCallback(activity, 1).onContentLoaded(items);

        MyApp app = (MyApp) activity.getApplication();
        // Only News stays live: a live URL whose title contains Movie or Series is moved to that
        // list instead.
        assertEquals("[News]", titles(app.liveList));
        // Movie and vod paths both count as movies, and a path holding both series and movie goes
        // to movies; the entry without a URL lands in none of the three lists.
        assertEquals("[Film, Late Movie Show, Old, Both]", titles(app.movieList));
        assertEquals("[Show S01 E01, Series Night]", titles(app.seriesList));
    }

    private static String titles(List items) {
        List<String> titles = new ArrayList<>();
        // The list is raw, so each item is cast to ListItem; the titles join into text such as
        // "[News]".
        for (Object item : items) titles.add(((ListItem) item).getTitle());
        return titles.toString();
    }
}
