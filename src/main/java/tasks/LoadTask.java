package tasks;

import android.os.AsyncTask;

import com.eldevan.online.app.MyApp;
import com.eldevan.online.base.BaseActivity;
import com.eldevan.online.base.ReplaceAllTransaction;
import com.eldevan.online.base.SeriesResumeTransaction;
import com.eldevan.online.base.helper.ChannelFlagUpdate;
import com.eldevan.online.models.EPGChannel;
import com.eldevan.online.models.EpisodeModel;
import com.eldevan.online.models.MovieModel;
import com.eldevan.online.models.ResumeSeriesModel;
import com.eldevan.online.models.SeriesModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.realm.Realm;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import misc.ResultCallback;
import playlist.ListItem;

/**
 * The background steps of an M3U playlist. Kind 1 downloads and reads the playlist file named by
 * the first parameter: the result is its entries (ListItem). Kind 0 turns the entries that
 * ContentListCallback sorted into the app's lists (MyApp) into the store's models: it stores the
 * series with their episodes itself (keeping the favourite and resume marks), keeps the films in
 * films for the caller, and its result is the channels. On success successCallback gets the result; when the step fails,
 * failureCallback.runAction() runs. A cancelled task reports nothing.
 */
public final class LoadTask extends AsyncTask<Object, Void, Object> {
    private static final Pattern ATTRIBUTE = Pattern.compile("([\\w-]+)=\"([^\"]*)\"");
    // "Name S01 E02", "Name S1E2": the series name, the season and the episode number
    private static final Pattern EPISODE = Pattern.compile("^(.*?)[\\s._-]*[Ss](\\d{1,3})\\s*[Ee](\\d{1,4})");

    public final BaseActivity activity;
    public final int kind;
    public ResultCallback successCallback;
    public ActionListener failureCallback;
    public boolean finished;
    public boolean cancelled;
    /** Kind 0: the playlist's films as store models, handed on by the activity. */
    public List<MovieModel> films;

    private final Gson gson = new Gson();

    public LoadTask(BaseActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            return kind == 1 ? readPlaylist((String) params[0]) : toStoreModels();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        finished = true;
        if (cancelled) {
            return;
        }
        if (result != null) {
            if (successCallback != null) successCallback.onResult(result);
        } else if (failureCallback != null) {
            failureCallback.runAction();
        }
    }

    // #EXTINF lines give the entry's attributes and, after the last comma, its title; the next
    // line that is not a comment is its URL
    private List<ListItem> readPlaylist(String link) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        List<ListItem> items = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
            ListItem item = null;
            String line;
            while ((line = reader.readLine()) != null && !isCancelled()) {
                line = line.trim();
                if (line.startsWith("#EXTINF")) {
                    item = new ListItem();
                    int comma = line.lastIndexOf(',');
                    item.title = comma >= 0 ? line.substring(comma + 1).trim() : "";
                    Matcher m = ATTRIBUTE.matcher(comma >= 0 ? line.substring(0, comma) : line);
                    while (m.find()) {
                        if (m.group(1).equals("group-title")) item.group = m.group(2);
                        else if (m.group(1).equals("tvg-logo")) item.logo = m.group(2);
                    }
                } else if (item != null && !line.isEmpty() && !line.startsWith("#")) {
                    item.url = line;
                    item.id = String.valueOf(items.size() + 1);
                    items.add(item);
                    item = null;
                }
            }
        } finally {
            connection.disconnect();
        }
        return items;
    }

    private List<EPGChannel> toStoreModels() {
        MyApp app = (MyApp) activity.getApplicationContext();
        List<EPGChannel> channels = new ArrayList<>();
        // A channel's number is its place among the channels, as number entry tunes the Nth
        for (Object item : app.liveList) {
            JsonObject json = gson.toJsonTree(item).getAsJsonObject();
            json.addProperty("num", String.valueOf(channels.size() + 1));
            channels.add(gson.fromJson(json, EPGChannel.class));
        }
        List<MovieModel> movies = new ArrayList<>();
        for (Object item : app.movieList) {
            movies.add(gson.fromJson(gson.toJsonTree(item), MovieModel.class));
        }
        films = movies;

        // One series per name, its episodes after it; the season names tie them together
        Map<String, SeriesModel> series = new LinkedHashMap<>();
        List<Object> rows = new ArrayList<>();
        for (Object o : app.seriesList) {
            ListItem item = (ListItem) o;
            Matcher m = EPISODE.matcher(item.title);
            boolean numbered = m.find() && !m.group(1).isEmpty();
            String name = numbered ? m.group(1).trim() : item.title;
            String season = numbered ? String.valueOf(Integer.parseInt(m.group(2))) : "1";
            if (!series.containsKey(name)) {
                JsonObject json = new JsonObject();
                json.addProperty("name", name);
                json.addProperty("series_id", name);
                json.addProperty("cover", item.logo);
                json.addProperty("category_id", item.group);
                json.addProperty("category_name", item.group);
                series.put(name, gson.fromJson(json, SeriesModel.class));
            }
            JsonObject json = new JsonObject();
            json.addProperty("id", String.valueOf(rows.size()));
            json.addProperty("title", item.title);
            json.addProperty("episode_num", numbered ? String.valueOf(Integer.parseInt(m.group(3))) : String.valueOf(rows.size() + 1));
            json.addProperty("season", season);
            json.addProperty("stream_icon", item.logo);
            json.addProperty("url", item.url);
            json.addProperty("series_name", name);
            json.addProperty("season_name", "Season " + season);
            rows.add(gson.fromJson(json, EpisodeModel.class));
        }
        rows.addAll(series.values());
        // The favourite series and the series' resume points are marked on the new list again
        List<ResumeSeriesModel> resumes = activity.appHelper.getResumeSeries();
        Realm realm = Realm.getDefaultInstance();
        try {
            List<String> favourites = new ArrayList<>();
            for (SeriesModel stored : realm.where(SeriesModel.class).equalTo("is_favorite", true).findAll()) {
                favourites.add(stored.getName());
            }
            realm.executeTransaction(store -> {
                new ReplaceAllTransaction(2, rows).execute(store);
                for (String name : favourites) new ChannelFlagUpdate(3, name, true).execute(store);
                for (ResumeSeriesModel resume : resumes) new SeriesResumeTransaction(resume, 0).execute(store);
            });
        } finally {
            realm.close();
        }
        return channels;
    }
}
