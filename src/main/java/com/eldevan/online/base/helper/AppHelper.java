package com.eldevan.online.base.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.eldevan.online.app.MyApp;
import com.eldevan.online.base.CategoryOrderComparator;
import com.eldevan.online.base.ParentalControl;
import com.eldevan.online.models.AppInfoModel;
import com.eldevan.online.models.CategoryModel;
import com.eldevan.online.models.EPGChannel;
import com.eldevan.online.models.EpisodeModel;
import com.eldevan.online.models.LanguageModel;
import com.eldevan.online.models.LoginModel;
import com.eldevan.online.models.MovieModel;
import com.eldevan.online.models.ResumeModel;
import com.eldevan.online.models.ResumeSeriesModel;
import com.eldevan.online.models.Season;
import com.eldevan.online.models.SeriesModel;
import com.google.gson.Gson;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The saved settings (the "PREF" file) and the store (Realm) of the app. Settings screens make
 * their own with new AppHelper(context, 0); the store queries go through getInstance. Both reach
 * the same file and the same store. Lists kept in the settings (favourites, recents, resume
 * points) are copies of the store's flags that survive a playlist reload.
 */
public class AppHelper {
    private static AppHelper instance;

    private final Context context;
    public final SharedPreferences prefs;
    public final Realm realm;
    public final Gson gson = new Gson();

    // The resume list as last read or written, so callers can change it in place
    private String resumeJson;
    private List<ResumeModel> resumeList;

    /**
     * kind is 0 at every caller.
     */
    public AppHelper(Context context, int kind) {
        this.context = context;
        this.prefs = context.getSharedPreferences("PREF", Context.MODE_PRIVATE);
        Realm.init(context);
        this.realm = Realm.getDefaultInstance();
    }

    public static synchronized AppHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        // The helper of this application; made again only for another application
        if (instance == null || instance.context != (app != null ? app : context)) {
            instance = new AppHelper(app != null ? app : context, 0);
        }
        return instance;
    }

    // ---- settings

    public String getServerUrl() {
        return prefs.getString("server_url", "");
    }

    public String getUsername() {
        return prefs.getString("username", "");
    }

    public String getPassword() {
        return prefs.getString("password", "");
    }

    /**
     * True for a plain M3U playlist: stream URLs come from the items, categories are matched by
     * name, and adult categories are locked by their name.
     */
    public boolean isPlaylistMode() {
        return prefs.getBoolean("is_m3u", false);
    }

    public String getDeviceType() {
        return prefs.getString("deviceType", null);
    }

    public void setDeviceType(String type) {
        prefs.edit().putString("deviceType", type).apply();
    }

    /**
     * The UI language code, null until the splash screen sets it; also the preferred subtitle
     * language.
     */
    public String getLanguage() {
        return prefs.getString("language", null);
    }

    public void setLanguageCode(String code) {
        prefs.edit().putString("language", code).apply();
    }

    public List<LanguageModel> getLanguages() {
        return list("language_model", new LanguageListTypeToken().getType());
    }

    /**
     * A MAC-style id made once from the Android id and kept.
     */
    @SuppressLint("HardwareIds")
    public String getMacAddress() {
        String mac = prefs.getString("mac_address", "");
        if (mac.isEmpty()) {
            String seed = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            UUID uuid = seed != null ? UUID.nameUUIDFromBytes(seed.getBytes()) : UUID.randomUUID();
            String hex = String.format("%012x", uuid.getMostSignificantBits() & 0xFFFFFFFFFFFFL);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 12; i += 2) {
                if (i > 0) sb.append(':');
                sb.append(hex, i, i + 2);
            }
            mac = sb.toString();
            prefs.edit().putString("mac_address", mac).apply();
        }
        return mac;
    }

    /**
     * Sent to the backend with the app version; it is the device type.
     */
    public String getAppType() {
        return getDeviceType();
    }

    public AppInfoModel getAppInfo() {
        return object("app_info", AppInfoModel.class);
    }

    public void saveAppInfo(AppInfoModel appInfo) {
        prefs.edit().putString("app_info", gson.toJson(appInfo)).apply();
    }

    // The panel account (user_info) of the open playlist
    public LoginModel getLoginModel() {
        return object("login_model", LoginModel.class);
    }

    public String getScreenMode() {
        return prefs.getString("screen_mode", "");
    }

    public String getOrientation() {
        return prefs.getString("orientation", "");
    }

    /**
     * Playlist refresh: 0 every start, 1 every day, 2 every two days.
     */
    public int getRefreshInterval() {
        return prefs.getInt("update_period", 0);
    }

    // Epoch seconds of the last playlist download
    public long getLastUpdateTime() {
        return prefs.getLong("last_playlist_date", 0L);
    }

    public String getParentalPin() {
        return prefs.getString("parent_control", "0000");
    }

    // Saves the default PIN when none is saved yet
    public void initialize() {
        if (!prefs.contains("parent_control")) {
            prefs.edit().putString("parent_control", getParentalPin()).apply();
        }
    }

    /**
     * Live channel order: 0 as stored, 1 A-Z, 2 Z-A.
     */
    public int getLiveOrder() {
        return prefs.getInt("live_order", 0);
    }

    // Allows redirects between http and https when opening a stream
    public boolean isAllowProtocol() {
        return prefs.getBoolean("is_allow_protocol", false);
    }

    /**
     * Ends the keys kept per playlist.
     */
    public String getPreferenceKeySuffix() {
        return "_" + prefs.getInt("playlist_position", 0);
    }

    public int getChannelPos() {
        return prefs.getInt("channel_pos" + getPreferenceKeySuffix(), 0);
    }

    public void setChannelPos(int pos) {
        prefs.edit().putInt("channel_pos" + getPreferenceKeySuffix(), pos).apply();
    }

    public void setCategoryPos(int pos) {
        prefs.edit().putInt("category_pos" + getPreferenceKeySuffix(), pos).apply();
    }

    public boolean isSubtitleEnabled() {
        return prefs.getBoolean("subtitle_enable", false);
    }

    // 0 until the splash screen sets the default for the device
    public int getSubtitleSize() {
        return prefs.getInt("subtitle_size", 0);
    }

    public void setSubtitleSize(int size) {
        prefs.edit().putInt("subtitle_size", size).apply();
    }

    public String getSubtitleColor() {
        return prefs.getString("subtitle_color", "#FFFFFF");
    }

    public String getSubtitleBackground() {
        return prefs.getString("subtitle_bg_color", "#00000000");
    }

    // ---- lists kept in the settings

    /**
     * Resume points of episodes, newest first. The same list comes back until it is saved again,
     * so a caller may change it before saving.
     */
    public List<ResumeModel> getResumeList() {
        String json = prefs.getString("resume_list", "");
        if (resumeList == null || !json.equals(resumeJson)) {
            resumeJson = json;
            resumeList = list("resume_list", new ResumeListTypeToken().getType());
        }
        return resumeList;
    }

    public void setResumeList(List list) {
        resumeJson = gson.toJson(list);
        resumeList = list;
        prefs.edit().putString("resume_list", resumeJson).apply();
    }

    public List<ResumeModel> getResumeMovies() {
        return list("movie_resume_list", new ResumeListTypeToken().getType());
    }

    public void setMovieResumeList(List list) {
        putList("movie_resume_list", list);
    }

    public List<ResumeSeriesModel> getResumeSeries() {
        return list("series_resume_list", new ResumeSeriesListTypeToken().getType());
    }

    public void setSeriesResumeList(List list) {
        putList("series_resume_list", list);
    }

    public List<String> getFavoriteChannels() {
        return list("favorite_channels", new StringListTypeToken().getType());
    }

    public void setFavoriteChannels(List list) {
        putList("favorite_channels", list);
    }

    public List<String> getLockedChannels() {
        return list("locked_channels", new StringListTypeToken().getType());
    }

    public void setLockedChannels(List list) {
        putList("locked_channels", list);
    }

    public void setFavoriteMovies(List list) {
        putList("favorite_movies", list);
    }

    public void setFavoriteSeries(List list) {
        putList("favorite_series", list);
    }

    // Episodes of the series being played, saved by the series page
    public List<EpisodeModel> getEpisodeList() {
        return list("episode_models", new EpisodeListTypeToken().getType());
    }

    /**
     * The names of the user's channel groups; their rows follow the fixed live categories.
     */
    public List<String> getCustomCategoryNames() {
        return list("custom_groups", new StringListTypeToken().getType());
    }

    // The channel names in a group
    public List<String> getCategoryChannels(String group) {
        return list("custom_group_" + group, new StringListTypeToken().getType());
    }

    // ---- category order (0 as loaded, 1 A-Z, 2 Z-A, 3 custom)

    public List<CategoryModel> getLiveCategories() {
        return categories("live_categories", ParentalControl.allLiveCategories);
    }

    public List<CategoryModel> getVodCategories() {
        return categories("vod_categories", ParentalControl.allVodCategories);
    }

    public List<CategoryModel> getSeriesCategories() {
        return categories("series_categories", ParentalControl.allSeriesCategories);
    }

    public List<String> getLiveCustomCategoryIds() {
        return list("live_custom_categories_ids" + getPreferenceKeySuffix(), new StringListTypeToken().getType());
    }

    public List<String> getVodCustomCategoryIds() {
        return list("vod_custom_categories_ids" + getPreferenceKeySuffix(), new StringListTypeToken().getType());
    }

    public List<String> getSeriesCustomCategoryIds() {
        return list("series_custom_categories_ids" + getPreferenceKeySuffix(), new StringListTypeToken().getType());
    }

    public List<CategoryModel> getSortedLiveCategories() {
        return sorted(getLiveCategories(), MyApp.FIXED_LIVE_CATEGORIES, prefs.getInt("live_category_order", 0),
                getLiveCustomCategoryIds());
    }

    public List<CategoryModel> getSortedVodCategories() {
        return sorted(getVodCategories(), MyApp.FIXED_MOVIE_CATEGORIES, prefs.getInt("vod_category_order", 0),
                getVodCustomCategoryIds());
    }

    public List<CategoryModel> getSortedSeriesCategories() {
        return sorted(getSeriesCategories(), MyApp.FIXED_SERIES_CATEGORIES, prefs.getInt("series_category_order", 0),
                getSeriesCustomCategoryIds());
    }

    // The fixed leading categories keep their place
    private static List<CategoryModel> sorted(List<CategoryModel> all, int fixed, int order, List<String> ids) {
        if (order == 0 || all.size() <= fixed) return all;
        Comparator<CategoryModel> byName = (a, b) -> String.CASE_INSENSITIVE_ORDER.compare(a.getName(), b.getName());
        Comparator c = order == 1 ? byName : order == 2 ? byName.reversed() : new CategoryOrderComparator(0, ids);
        Collections.sort(all.subList(fixed, all.size()), c);
        return all;
    }

    private List<CategoryModel> categories(String key, List cached) {
        List<CategoryModel> saved = list(key, new CategoryListTypeToken().getType());
        return saved.isEmpty() ? new ArrayList<>(cached) : saved;
    }

    // ---- store queries

    /**
     * The channels of a category, with the name containing search. all_id, fav_id, lock_id and
     * resume_id select all, the favourite, the locked and the recent channels. byName matches the
     * category by name (M3U) instead of id; order as in getLiveOrder. catchUp keeps only
     * the channels with an archive.
     */
    public RealmQuery<EPGChannel> queryChannels(CategoryModel category, String search, boolean byName, int order,
                                                boolean catchUp) {
        RealmQuery<EPGChannel> query = realm.where(EPGChannel.class);
        String id = category.getId();
        if ("fav_id".equals(id)) {
            query.equalTo("is_favorite", true);
            if (order == 0) query.sort("favoriteIndex");
        } else if ("lock_id".equals(id)) {
            query.equalTo("is_locked", true);
        } else if ("resume_id".equals(id)) {
            query.equalTo("is_recent", true).sort("recent_pos", Sort.DESCENDING);
        } else if (!"all_id".equals(id)) {
            matchCategory(query, category, byName);
        }
        if (catchUp) query.equalTo("tv_archive", 1);
        return filtered(query, search, order);
    }

    public long countChannels(CategoryModel category, String search, boolean byName, int order) {
        return queryChannels(category, search, byName, order, false).count();
    }

    // The channels with these names, with the name containing search
    public RealmQuery<EPGChannel> channelsByNamesQuery(String search, List names) {
        RealmQuery<EPGChannel> query = realm.where(EPGChannel.class);
        query.in("name", (String[]) names.toArray(new String[0]));
        return filtered(query, search, 0);
    }

    public RealmResults<EPGChannel> findChannelsByNames(String search, List names) {
        return channelsByNamesQuery(search, names).findAllAsync();
    }

    /**
     * Films of a category; fav_id and resume_id select the favourite and the recent ones. byName
     * and order as in queryChannels.
     */
    public RealmQuery<MovieModel> queryMovies(CategoryModel category, String search, boolean byName, int order) {
        RealmQuery<MovieModel> query = realm.where(MovieModel.class);
        flagOrCategory(query, category, byName);
        return filtered(query, search, order);
    }

    public RealmQuery<SeriesModel> querySeries(CategoryModel category, String search, boolean byName, int order) {
        RealmQuery<SeriesModel> query = realm.where(SeriesModel.class);
        flagOrCategory(query, category, byName);
        return filtered(query, search, order);
    }

    private static void flagOrCategory(RealmQuery<?> query, CategoryModel category, boolean byName) {
        String id = category.getId();
        if ("fav_id".equals(id)) query.equalTo("is_favorite", true);
        else if ("resume_id".equals(id)) query.equalTo("is_recent", true);
        else if (!"all_id".equals(id)) matchCategory(query, category, byName);
    }

    private static void matchCategory(RealmQuery<?> query, CategoryModel category, boolean byName) {
        if (byName) query.equalTo("category_name", category.getName());
        else query.equalTo("category_id", category.getId());
    }

    private static <E> RealmQuery<E> filtered(RealmQuery<E> query, String search, int order) {
        if (search != null && !search.isEmpty()) query.contains("name", search, Case.INSENSITIVE);
        if (order == 1) query.sort("name", Sort.ASCENDING);
        else if (order == 2) query.sort("name", Sort.DESCENDING);
        return query;
    }

    /**
     * The seasons of a stored (M3U) series, from its episodes' season names, in the order first
     * met.
     */
    public ArrayList<Season> getSeasons(String seriesName) {
        Map<String, ArrayList<EpisodeModel>> bySeason = new LinkedHashMap<>();
        for (EpisodeModel episode : realm.where(EpisodeModel.class).equalTo("series_name", seriesName).findAll()) {
            ArrayList<EpisodeModel> episodes = bySeason.get(episode.getSeason_name());
            if (episodes == null) {
                episodes = new ArrayList<>();
                bySeason.put(episode.getSeason_name(), episodes);
            }
            episodes.add(episode);
        }
        ArrayList<Season> seasons = new ArrayList<>();
        for (Map.Entry<String, ArrayList<EpisodeModel>> entry : bySeason.entrySet()) {
            Season season = new Season(entry.getKey(), seasons.size() + 1, entry.getValue().get(0).getStream_icon());
            season.setEpisodeModels(entry.getValue());
            seasons.add(season);
        }
        return seasons;
    }

    // Names of the recently watched channels, newest first
    public List<String> getRecentChannels() {
        return names(realm.where(EPGChannel.class).equalTo("is_recent", true).sort("recent_pos", Sort.DESCENDING));
    }

    public List<String> favoriteChannelNames() {
        return names(realm.where(EPGChannel.class).equalTo("is_favorite", true).sort("favoriteIndex"));
    }

    public List<String> lockedChannelNames() {
        return names(realm.where(EPGChannel.class).equalTo("is_locked", true));
    }

    // Every stored channel
    public List<EPGChannel> getChannels() {
        return realm.where(EPGChannel.class).findAll();
    }

    public List<String> getFavoriteMovies() {
        return names(realm.where(MovieModel.class).equalTo("is_favorite", true));
    }

    public List<String> getFavoriteSeries() {
        return names(realm.where(SeriesModel.class).equalTo("is_favorite", true));
    }

    // Resume points of the recently watched films
    public List<ResumeModel> getRecentMovies() {
        List<ResumeModel> list = new ArrayList<>();
        for (MovieModel movie : realm.where(MovieModel.class).equalTo("is_recent", true).findAll()) {
            ResumeModel model = new ResumeModel();
            model.setName(movie.getName());
            model.setStream_id(movie.getStream_id());
            model.setTmdb_id(movie.getTmdb_id());
            model.setLast_position(movie.getTime());
            model.setPro(movie.getPro());
            list.add(model);
        }
        return list;
    }

    private static List<String> names(RealmQuery<?> query) {
        List<String> names = new ArrayList<>();
        for (Object row : query.findAll()) {
            if (row instanceof EPGChannel) names.add(((EPGChannel) row).getName());
            else if (row instanceof MovieModel) names.add(((MovieModel) row).getName());
            else names.add(((SeriesModel) row).getName());
        }
        return names;
    }

    // ---- store writes

    // Marks the channel recent, or no longer recent
    public void setChannelRecent(String name, boolean recent, CompletionListener done) {
        write(new ChannelFlagUpdate(4, name, recent), done);
    }

    public void setMovieFavorite(String name, boolean favorite, CompletionListener done) {
        write(new ChannelFlagUpdate(2, name, favorite), done);
    }

    public void setSeriesFavorite(String name, boolean favorite, CompletionListener done) {
        write(new ChannelFlagUpdate(3, name, favorite), done);
    }

    public void updateMovieResume(String streamId, String tmdbId, boolean recent, long time, int pro,
                                  CompletionListener done) {
        write(new MovieRecentUpdate(time, streamId, tmdbId, pro, recent), done);
    }

    public void updateSeriesPosition(String name, boolean recent, int season, int episode, CompletionListener done) {
        write(new SeriesPositionUpdate(season, episode, name, recent), done);
    }

    private void write(Realm.Transaction transaction, CompletionListener done) {
        realm.executeTransactionAsync(transaction, done::onDone);
    }

    // ---- JSON in the settings

    private <T> T object(String key, Class<T> type) {
        String json = prefs.getString(key, "");
        return json.isEmpty() ? null : gson.fromJson(json, type);
    }

    // Never null: a missing or empty value gives an empty list
    private <T> List<T> list(String key, Type type) {
        List<T> list = gson.fromJson(prefs.getString(key, ""), type);
        return list != null ? list : new ArrayList<>();
    }

    private void putList(String key, List list) {
        prefs.edit().putString(key, gson.toJson(list)).apply();
    }
}
