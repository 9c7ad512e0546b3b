package com.eldevan.online.base;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import api.ApiClient;

import app.misc.RequestCallback;
import app.settings.AddPlaylistFragment;
import app.settings.NoConnectionFragment;
import app.settings.SubscriptionFragment;

import callbacks.ItemCallback;

import com.eldevan.online.app.MyApp;
import com.eldevan.online.base.helper.ApiHelper;
import com.eldevan.online.base.helper.AppHelper;
import com.eldevan.online.models.AppInfoModel;
import com.eldevan.online.models.CategoryModel;
import com.eldevan.online.models.DataRequestBody;
import com.eldevan.online.models.EPGChannel;
import com.eldevan.online.models.LoginModel;
import com.eldevan.online.models.LoginResponse;
import com.eldevan.online.models.MovieModel;
import com.eldevan.online.models.SeriesModel;
import com.eldevan.online.models.WordModels;
import com.eldevan.online.util.AppUtils;

import crypto.CryptoUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tasks.LoadTask;

/**
 * Base of the splash, main and playlist screens. It asks the app's backend for the account
 * (expiry, trial, playlists) and loads the chosen playlist into the store: an Xtream panel's
 * lists through ContentLoadRunnable and ListLoadCallback, an M3U file through LoadTask,
 * ContentListCallback and CaptureCallback. Each screen decides what a loaded account or playlist
 * leads to through the hooks below.
 */
public abstract class BaseActivity extends AppCompatActivity implements RequestCallback {
    /** Request type of the account request, handed back to onResponse. */
    private static final int APP_INFO_REQUEST = 1000;

    /** Set while MainActivity's Reload runs: the lists are downloaded whatever their age. */
    public static boolean reloading;
    /** Set while a load must download the lists even when the stored ones are still fresh. */
    public static boolean isRefreshing;

    public AppHelper appHelper;
    public WordModels wordModels = new WordModels();
    /** The account; read from the settings at start, replaced by each backend answer. */
    public AppInfoModel appInfo;
    public Realm realm;
    public LoadTask loadTask;
    /** The Xtream account of the playlist being loaded; empty for an M3U playlist. */
    public String username = "";
    public String password = "";
    public int retryCount = 0;
    public int playlistIndex = 0;
    public boolean backPressed = false;
    public boolean destroyed = false;

    private CountDownLatch finishedLatch;
    private RealmResults<EPGChannel> catchUpChannels;

    public static void setBusy(boolean busy) {
        isRefreshing = busy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appHelper = new AppHelper(this, 0);
        realm = appHelper.realm;
        wordModels = ApiHelper.getWordModels(this);
        appInfo = appHelper.getAppInfo();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        if (loadTask != null && !loadTask.finished) {
            loadTask.cancelled = true;
            loadTask.cancel(true);
        }
        if (catchUpChannels != null) {
            catchUpChannels.removeAllChangeListeners();
        }
        super.onDestroy();
    }

    // ── Hooks ────────────────────────────────────────────────────────────────

    /** The account arrived (or, failing that, the saved one): the screen's expiry rule applies. */
    public abstract void onAppInfoLoaded(AppInfoModel appInfo);

    public abstract void showLoader();

    public abstract void hideLoader();

    /** Opens the playlist saved as chosen (pref playlist_position). */
    public abstract void openPlaylist();

    /** A playlist load ended; success is false when it could not be loaded. */
    public abstract void onCheckResult(boolean success);

    /** The account request's body is built and about to be sent. */
    public abstract void onRequestBodyReady(DataRequestBody requestBody);

    /** The account request was answered, before the answer is read. */
    public abstract void onLoadCompleted();

    // ── Account ──────────────────────────────────────────────────────────────

    /**
     * Asks the backend for the account. When no usable answer comes after three more tries, the
     * account saved from an earlier answer is checked instead; without one, the no-connection
     * dialog offers to try again.
     */
    public void onAppInfoLoadedFallback() {
        String deviceId = AppUtils.getDeviceId(this);
        String deviceKey = appHelper.prefs.getString("device_key", "");
        long time = System.currentTimeMillis();
        JSONObject json = new JSONObject();
        try {
            json.put("mac_address", appHelper.getMacAddress());
            json.put("app_type", appHelper.getAppType());
            json.put("version", MyApp.appVersion);
        } catch (Exception ignored) {
        }
        DataRequestBody body = new DataRequestBody(CryptoUtils.encodeBody(json));
        onRequestBodyReady(body);
        // The six header tokens are made as for the backend's other requests
        CryptoUtils.sendRequest(this, APP_INFO_REQUEST, body, ParentalControl.endpointThreeUrl,
                token(CryptoUtils.sha256Hex(deviceId + time + 2 * time)),
                token(CryptoUtils.sha256Hex(deviceId + "___" + deviceKey)),
                token(CryptoUtils.sha256Hex(deviceId + "___" + deviceKey + "__" + time)),
                token(CryptoUtils.sha256Hex(deviceId + time)),
                token(CryptoUtils.sha256Hex(deviceId)),
                token(CryptoUtils.md5Hex(deviceId)));
    }

    private static String token(String digest) {
        return digest.replaceAll("[\\n\\r]", "");
    }

    @Override
    public void onResponse(DataRequestBody body, int requestType) {
        if (destroyed) return;
        onLoadCompleted();
        AppInfoModel info = null;
        try {
            info = appHelper.gson.fromJson(CryptoUtils.decryptData(body.getData()), AppInfoModel.class);
        } catch (Exception ignored) {
        }
        if (info != null) {
            if (info.getDevice_key() != null) {
                appHelper.prefs.edit().putString("device_key", info.getDevice_key()).apply();
            }
            applyAppInfo(info);
        } else if (retryCount < 3) {
            retryCount++;
            onAppInfoLoadedFallback();
        } else if (appHelper.getAppInfo() != null) {
            appInfo = appHelper.getAppInfo();
            onAppInfoLoaded(appInfo);
        } else {
            NoConnectionFragment dialog = new NoConnectionFragment();
            dialog.context = this;
            dialog.message = wordModels.getCheck_internet();
            dialog.retryHandler = this::handleReload;
            dialog.show(getSupportFragmentManager(), "no_connection");
        }
    }

    /** A new account (a backend answer, or a confirmed payment): saved, then checked. */
    public void applyAppInfo(AppInfoModel info) {
        appInfo = info;
        appHelper.saveAppInfo(info);
        onAppInfoLoaded(info);
    }

    /**
     * The account screen: count is -1 for an expired account, 0 when there is no playlist, and the
     * number of playlists when the account ends within a week.
     */
    public void showExpired(String title, int count, String description) {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentByTag("fragment_subscription") != null) return;
        SubscriptionFragment fragment = new SubscriptionFragment();
        fragment.context = this;
        fragment.state = count;
        fragment.primaryText = title;
        fragment.secondaryText = description;
        // Its cancel and reload buttons reach this activity through the holder's target
        fragment.activityHolder = new ItemCallback(0, 0, this);
        fragment.show(fm, "fragment_subscription");
    }

    /** Cancel on the account screen leaves the app. */
    public void handleCancel() {
        finish();
    }

    /** Reload on the account screen (or Retry) asks for the account again. */
    public void handleReload() {
        retryCount = 0;
        onAppInfoLoadedFallback();
    }

    // ── Playlists ────────────────────────────────────────────────────────────

    /** A playlist was added to the saved account (activation or login): it is loaded. */
    public void addPlaylist(AppInfoModel.UrlModel playlist) {
        appInfo = appHelper.getAppInfo();
        loadPlaylist(playlist);
    }

    /** The add-playlist dialog; tab 0 starts on Xtream codes, 1 on an M3U link. */
    public void openAddPlaylist(String name, int tab, String url) {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentByTag("fragment_add") != null) return;
        AddPlaylistFragment fragment = new AddPlaylistFragment();
        fragment.context = this;
        fragment.isXtream = tab == 0;
        fragment.name = name;
        fragment.url = url;
        fragment.show(fm, "fragment_add");
    }

    /**
     * Loads a playlist into the store, ending in onCheckResult. A link with a username and a
     * password is an Xtream panel (its host serves the lists); any other link is an M3U file.
     */
    public void loadPlaylist(AppInfoModel.UrlModel playlist) {
        showLoader();
        setBusy(reloading);
        String link = playlist.getUrl() == null ? "" : playlist.getUrl().trim();
        SharedPreferences.Editor editor = appHelper.prefs.edit();
        if (ApiHelper.hasCredentials(link)) {
            String server;
            try {
                URL url = new URL(link);
                server = url.getProtocol() + "://" + url.getAuthority();
            } catch (Exception e) {
                new ContentListCallback(this, 3).runAction();
                return;
            }
            username = ApiHelper.getUsername(link);
            password = ApiHelper.getPassword(link);
            editor.putString("server_url", server).putString("username", username)
                    .putString("password", password).putBoolean("is_m3u", false).apply();
            // The answer is handled on the main thread, where Android's Retrofit already calls back
            ApiClient.getService(server).login(username, password).enqueue(new Callback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    LoginResponse login = response.body();
                    LoginModel user = login == null ? null : login.getUser_info();
                    // A refused login still answers user_info (auth 0): accepted as the playlist
                    // tasks check it, auth "1" and the status empty or Active
                    if (user == null || !"1".equals(user.getAuth()) || !(user.getStatus() == null
                            || user.getStatus().isEmpty() || "Active".equalsIgnoreCase(user.getStatus()))) {
                        onFailure(call, null);
                        return;
                    }
                    appHelper.prefs.edit().putString("login_model", appHelper.gson.toJson(login.getUser_info())).apply();
                    runOnUiThread(() -> {
                        if (!destroyed) loadContent();
                    });
                }

                @Override
                public void onFailure(Call<LoginResponse> call, Throwable t) {
                    // The wrong-user toast, then the load ends unsuccessfully
                    runOnUiThread(() -> new ContentListCallback(BaseActivity.this, 3).runAction());
                }
            });
        } else {
            username = "";
            password = "";
            editor.putString("server_url", link).putString("username", "").putString("password", "")
                    .putBoolean("is_m3u", true).remove("login_model").apply();
            ContentListCallback entries = new ContentListCallback(this, 3);
            LoadTask task = new LoadTask(this, 1);
            task.successCallback = entries::onContentLoaded;
            task.failureCallback = entries;
            loadTask = task;
            task.execute(link);
        }
    }

    /** Ends a load: onCheckResult tells the screen whether the playlist could be loaded. */
    public void setLoading(boolean loaded) {
        setBusy(false);
        if (!destroyed) {
            onCheckResult(loaded);
        }
    }

    // ── Xtream panel ─────────────────────────────────────────────────────────

    /** The panel's six lists (channels, films, series and their categories), each on its own thread. */
    public void loadContent() {
        CountDownLatch latch = new CountDownLatch(6);
        for (int operation = 0; operation < 6; operation++) {
            new Thread(new ContentLoadRunnable(this, latch, operation)).start();
        }
    }

    /** Called after each list counted the latch down: the last one ends the load. */
    public synchronized void countDownAndFinish(CountDownLatch latch) {
        if (latch.getCount() == 0 && latch != finishedLatch) {
            finishedLatch = latch;
            runOnUiThread(() -> setLoading(true));
        }
    }

    public void fetchChannelList(Call call, CountDownLatch latch, int attempt) {
        List<CategoryModel> panel = fetchCategories(call, attempt);
        if (panel != null) {
            List<CategoryModel> categories = liveCategories(panel);
            ParentalControl.applyLiveCategories(this, categories);
            runOnUiThread(() -> watchCatchUp(categories));
        }
        latch.countDown();
        countDownAndFinish(latch);
    }

    public void fetchSeriesList(Call call, CountDownLatch latch, int attempt) {
        List<CategoryModel> panel = fetchCategories(call, attempt);
        if (panel != null) {
            ParentalControl.applySeriesCategories(this, withLeading(CategoryType.SERIES, panel));
        }
        latch.countDown();
        countDownAndFinish(latch);
    }

    public void fetchMovieList(Call call, CountDownLatch latch, int attempt) {
        List<CategoryModel> panel = fetchCategories(call, attempt);
        if (panel != null) {
            ParentalControl.applyVodCategories(this, withLeading(CategoryType.MOVIE, panel));
        }
        latch.countDown();
        countDownAndFinish(latch);
    }

    // The panel's categories (on the caller's thread); a failed call is sent once more, then null
    private List<CategoryModel> fetchCategories(Call call, int attempt) {
        try {
            Response response = call.execute();
            if (response.isSuccessful() && response.body() != null) {
                return (List<CategoryModel>) response.body();
            }
        } catch (Exception ignored) {
        }
        return attempt == 0 ? fetchCategories(call.clone(), 1) : null;
    }

    // ── M3U playlist ─────────────────────────────────────────────────────────

    /** The channels could not be made from the playlist: the stored ones stay. */
    public void loadChannels() {
        setChannels(new ArrayList<>(realm.where(EPGChannel.class).findAll()));
    }

    /**
     * The playlist's channels are stored: their groups become the live categories. Then the films
     * that LoadTask made are stored, keeping their favourite and resume marks, or, when the stored
     * lists were still fresh, the stored films are kept (setMovies either way).
     */
    public void setChannels(List channels) {
        if (destroyed) return;
        List<CategoryModel> categories = liveCategories(groups(channels, CategoryType.LIVE));
        ParentalControl.applyLiveCategories(this, categories);
        watchCatchUp(categories);
        List<MovieModel> films = loadTask != null ? loadTask.films : null;
        if (films != null) {
            new CaptureCallback(this, realm.where(MovieModel.class).findAll(), appHelper.getFavoriteMovies(),
                    appHelper.getResumeMovies(), 1).onResult(films);
        } else {
            setMovies(new ArrayList<>(realm.where(MovieModel.class).findAll()));
        }
    }

    /** The films are stored: the film and series categories follow, and the load ends. */
    public void setMovies(List films) {
        if (destroyed) return;
        ParentalControl.applyVodCategories(this, withLeading(CategoryType.MOVIE, groups(films, CategoryType.MOVIE)));
        List series = new ArrayList<>(realm.where(SeriesModel.class).findAll());
        ParentalControl.applySeriesCategories(this, withLeading(CategoryType.SERIES, groups(series, CategoryType.SERIES)));
        setLoading(true);
    }

    // An M3U playlist's categories are its group names, in the order first met
    private static List<CategoryModel> groups(List items, CategoryType type) {
        LinkedHashSet<String> names = new LinkedHashSet<>();
        for (Object item : items) {
            String name = item instanceof EPGChannel ? ((EPGChannel) item).getCategory_name()
                    : item instanceof MovieModel ? ((MovieModel) item).getCategory_name()
                    : ((SeriesModel) item).getCategory_name();
            if (name != null && !name.isEmpty()) names.add(name);
        }
        List<CategoryModel> categories = new ArrayList<>();
        for (String name : names) {
            categories.add(new CategoryModel(name, name, type));
        }
        return categories;
    }

    // ── Categories ───────────────────────────────────────────────────────────

    /**
     * The fixed categories each list starts with, as many as MyApp.FIXED_LIVE_CATEGORIES (live),
     * FIXED_MOVIE_CATEGORIES (films) and FIXED_SERIES_CATEGORIES (series) count: all, favourites,
     * recently watched, and for live the locked channels; then the given ones.
     */
    private List<CategoryModel> withLeading(CategoryType type, List<CategoryModel> categories) {
        List<CategoryModel> list = new ArrayList<>();
        list.add(new CategoryModel("all_id", wordModels.getSee_all(), type));
        list.add(new CategoryModel("fav_id", wordModels.getFavorite(), type));
        list.add(new CategoryModel("resume_id", wordModels.getLabelWatching(), type));
        if (type == CategoryType.LIVE) {
            list.add(new CategoryModel("lock_id", wordModels.getLock_channel(), type));
        }
        list.addAll(categories);
        return list;
    }

    // Live: the fixed ones, then the user's channel groups, then the playlist's categories
    private List<CategoryModel> liveCategories(List<CategoryModel> categories) {
        List<CategoryModel> groups = new ArrayList<>();
        for (String group : appHelper.getCustomCategoryNames()) {
            groups.add(new CategoryModel(group, group, CategoryType.LIVE));
        }
        groups.addAll(categories);
        return withLeading(CategoryType.LIVE, groups);
    }

    // The catch-up categories (MyApp.catchUpCategories) follow the stored channels with an archive
    private void watchCatchUp(List<CategoryModel> liveCategories) {
        if (destroyed) return;
        if (catchUpChannels != null) {
            catchUpChannels.removeAllChangeListeners();
        }
        catchUpChannels = realm.where(EPGChannel.class).equalTo("tv_archive", 1).findAllAsync();
        catchUpChannels.addChangeListener(new RealmChangeHandler(0, liveCategories));
    }
}
