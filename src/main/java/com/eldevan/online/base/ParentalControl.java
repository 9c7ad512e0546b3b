package com.eldevan.online.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.WindowManager;

import com.eldevan.online.app.MyApp;
import com.eldevan.online.base.helper.AppHelper;
import com.eldevan.online.models.CategoryModel;
import com.eldevan.online.models.EPGChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * App-wide settings: the backend URLs, the subtitle and TMDB service settings, and the locked
 * category lists, plus the helpers that apply them.
 */
public final class ParentalControl {

    // Backend URLs. Each is a path from the native library; RemoteUrlConfig.applyBase puts the
    // saved API base in front of it.
    public static String LOGIN_URL = NativeGuard.endpointSafe(10);
    public static String CONFIG_URL = NativeGuard.endpointSafe(11);
    public static String parentControlUrl = NativeGuard.endpointSafe(12);
    /** Holds "%s%", which callers replace with the payment path. */
    public static String paymentUrlFormat = NativeGuard.endpointSafe(13);
    public static String endpointThreeUrl = NativeGuard.endpointSafe(3);
    public static String endpointFourUrl = NativeGuard.endpointSafe(4);
    public static String endpointFiveUrl = NativeGuard.endpointSafe(5);

    // The subtitle service's and TMDB's public bases; RemoteUrlConfig.applySaved puts saved ones
    // (subtitle_base, tmdb_base, tmdb_image_base) in their place.
    public static final String SUBTITLE_BASE = "https://api.opensubtitles.com/api/v1";
    public static final String TMDB_BASE = "https://api.themoviedb.org/3/";
    public static final String TMDB_IMAGE_BASE = "https://image.tmdb.org/t/p/w500";

    // Subtitle service: the search URL up to the TMDB id, the login URL, and authToken and apiKey
    // its Api-Key header values. The keys, user and password cannot be had and stay empty, so the
    // real service refuses.
    public static String subtitleSearchUrl = "";
    public static String subtitleLoginUrl = "";
    public static String apiKey = "";
    public static String authToken = "";
    /** The subtitle service's download URL: a file id posted to it answers with the file's link. */
    public static String downloadUrl = "";
    public static String username = "";
    public static String password = "";

    // TMDB: the API base and the base that a profile_path is appended to.
    public static String tmdbBaseUrl = "";
    public static String imageBaseUrl = "";

    static {
        applyServices(SUBTITLE_BASE, TMDB_BASE, TMDB_IMAGE_BASE);
    }

    /** Ids of the live categories that need the PIN. */
    public static ArrayList<String> lockedLiveIds = new ArrayList<>();
    /** Ids of the film categories that need the PIN. */
    public static ArrayList<String> lockedMovieIds = new ArrayList<>();

    private ParentalControl() { }

    /** The subtitle service's search, login and download URLs under its base, and TMDB's bases. */
    public static void applyServices(String subtitles, String tmdb, String images) {
        subtitleSearchUrl = subtitles + "/subtitles?tmdb_id=";
        subtitleLoginUrl = subtitles + "/login";
        downloadUrl = subtitles + "/download";
        tmdbBaseUrl = tmdb;
        imageBaseUrl = images;
    }

    private static boolean isAdultName(String name) {
        if (name == null) return false;
        String lower = name.toLowerCase(Locale.ROOT);
        return lower.contains("adult") || lower.contains("xxx") || lower.contains("porn");
    }

    /**
     * In an M3U playlist a category is locked by its name; otherwise by its id being in
     * lockedLiveIds.
     */
    public static boolean isCategoryLocked(AppHelper helper, String catId, String catName) {
        if (helper != null && helper.isPlaylistMode()) return isAdultName(catName);
        return catId != null && lockedLiveIds.contains(catId);
    }

    // Adds the ids of adult-named categories to the list; ids already in it stay
    private static void lockAdult(List categories, ArrayList<String> ids) {
        if (categories == null) return;
        for (Object o : categories) {
            if (!(o instanceof CategoryModel)) continue;
            CategoryModel category = (CategoryModel) o;
            if (isAdultName(category.getName()) && category.getId() != null && !ids.contains(category.getId())) {
                ids.add(category.getId());
            }
        }
    }

    /**
     * Locks the live categories that the given channels name as adult. Never unlocks one.
     */
    public static void applyChannelLocks(Context context, List channels) {
        if (channels == null) return;
        for (Object o : channels) {
            if (!(o instanceof EPGChannel)) continue;
            EPGChannel channel = (EPGChannel) o;
            String id = channel.getCategory_id();
            if (isAdultName(channel.getCategory_name()) && id != null && !lockedLiveIds.contains(id)) {
                lockedLiveIds.add(id);
            }
        }
    }

    /** The categories as loaded, hidden ones included: the settings dialogs list these. */
    public static ArrayList allLiveCategories = new ArrayList();
    public static ArrayList allVodCategories = new ArrayList();
    public static ArrayList allSeriesCategories = new ArrayList();

    /**
     * Takes the categories as loaded; the pages read the caches: these in the saved order (the
     * settings' category sort), without those the settings page hid (ChannelFilterFragment).
     */
    public static void applyLiveCategories(Context context, List categories) {
        allLiveCategories = categories == null ? new ArrayList() : new ArrayList(categories);
        MyApp.liveCategories = shown(context, "live", AppHelper.getInstance(context).getSortedLiveCategories());
        lockAdult(categories, lockedLiveIds);
    }

    public static void applyVodCategories(Context context, List categories) {
        allVodCategories = categories == null ? new ArrayList() : new ArrayList(categories);
        MyApp.movieCategories = shown(context, "vod", AppHelper.getInstance(context).getSortedVodCategories());
        lockAdult(categories, lockedMovieIds);
    }

    public static void applySeriesCategories(Context context, List categories) {
        allSeriesCategories = categories == null ? new ArrayList() : new ArrayList(categories);
        MyApp.seriesCategories = shown(context, "series", AppHelper.getInstance(context).getSortedSeriesCategories());
    }

    // Drops the categories whose names the playlist's "<type>_hidden_categories" setting holds
    private static ArrayList shown(Context context, String type, List categories) {
        AppHelper helper = AppHelper.getInstance(context);
        List hidden = helper.gson.fromJson(helper.prefs.getString(type + "_hidden_categories" + helper.getPreferenceKeySuffix(), "[]"), List.class);
        ArrayList shown = new ArrayList();
        for (Object o : categories) {
            if (!(o instanceof CategoryModel) || !hidden.contains(((CategoryModel) o).getName())) shown.add(o);
        }
        return shown;
    }

    /**
     * "fullscreen" hides the status bar; any other value shows it.
     */
    public static void applyScreenMode(Activity activity, String mode) {
        if (activity == null) return;
        if ("fullscreen".equalsIgnoreCase(mode)) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * "landscape" and "portrait" follow the sensor within that orientation; anything else leaves
     * the choice to the system.
     */
    public static void applyOrientation(Activity activity, String orientation) {
        if (activity == null) return;
        int requested = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        if ("landscape".equalsIgnoreCase(orientation)) requested = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        else if ("portrait".equalsIgnoreCase(orientation)) requested = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        activity.setRequestedOrientation(requested);
    }

    /**
     * A null or empty code keeps the current locale.
     */
    public static void applyLocale(Activity activity, String code) {
        if (activity == null || code == null || code.isEmpty()) return;
        Locale locale = new Locale(code);
        Locale.setDefault(locale);
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.setLocale(locale);
        activity.getResources().updateConfiguration(config, activity.getResources().getDisplayMetrics());
    }
}
