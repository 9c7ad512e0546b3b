package com.eldevan.online.base.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.eldevan.online.models.LanguageModel;
import com.eldevan.online.models.SubtitleModel;
import com.eldevan.online.models.WordModels;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers over the saved settings: the UI texts, the device type, the playlist choice,
 * and the stream URLs of an Xtream panel.
 */
public final class ApiHelper {

    private ApiHelper() { }

    // The settings that AppHelper keeps
    private static SharedPreferences prefs(Context context) {
        return AppHelper.getInstance(context).prefs;
    }

    /**
     * The texts of the saved language from "language_model", else English, else the empty
     * defaults. Never null.
     */
    public static WordModels getWordModels(Context context) {
        WordModels english = null;
        try {
            AppHelper helper = AppHelper.getInstance(context);
            String code = helper.getLanguage() != null ? helper.getLanguage() : "en";
            for (LanguageModel language : helper.getLanguages()) {
                if (language == null || language.getWords() == null) continue;
                if (language.getCode() != null && language.getCode().equalsIgnoreCase(code)) return language.getWords();
                if ("en".equalsIgnoreCase(language.getCode())) english = language.getWords();
            }
        } catch (Exception ignored) {
        }
        return english != null ? english : new WordModels();
    }

    /** "tv" and "amazon" count as TV; an unset type does not. */
    public static boolean isTvDevice(Context context) {
        String type = AppHelper.getInstance(context).getDeviceType();
        return "tv".equals(type) || "amazon".equals(type);
    }

    public static boolean isMobileDevice(Context context) {
        return "mobile".equals(AppHelper.getInstance(context).getDeviceType());
    }

    public static int getPlaylistIndex(Context context) {
        return prefs(context).getInt("playlist_position", 0);
    }

    /** A SimpleDateFormat pattern: 12-hour when time_format is 0, else 24-hour. */
    public static String getTimeFormat(Context context) {
        return prefs(context).getInt("time_format", 0) == 0 ? "hh:mm a" : "HH:mm";
    }

    /** The sort labels; a label's position is the saved order value. */
    public static ArrayList<String> getSortOptions(WordModels words) {
        ArrayList<String> options = new ArrayList<>();
        options.add(words.getStringDefault());
        options.add(words.getSort_a_z());
        options.add(words.getSort_z_a());
        return options;
    }

    /** A film: base/movie/user/pass/id.ext. */
    public static String buildStreamUrl(String base, String user, String pass, String id, String ext) {
        return trim(base) + "/movie/" + user + "/" + pass + "/" + id + "." + ext;
    }

    /** A series episode: server/series/user/pass/id.ext. */
    public static String buildEpisodeUrl(String server, String user, String pass, String id, String ext) {
        return trim(server) + "/series/" + user + "/" + pass + "/" + id + "." + ext;
    }

    private static String trim(String url) {
        if (url == null) return "";
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /** The entries that name a language, in their order. */
    public static ArrayList<SubtitleModel.DataModel> extractSubtitleItems(List<SubtitleModel.DataModel> items) {
        ArrayList<SubtitleModel.DataModel> out = new ArrayList<>();
        if (items == null) return out;
        for (SubtitleModel.DataModel item : items) {
            if (item != null && item.getAttributesModel() != null && item.getAttributesModel().getLanguage() != null) {
                out.add(item);
            }
        }
        return out;
    }

    /** True when the link carries both a username and a password parameter. */
    public static boolean hasCredentials(String url) {
        return !getUsername(url).isEmpty() && !getPassword(url).isEmpty();
    }

    public static String getUsername(String url) {
        return queryParam(url, "username");
    }

    public static String getPassword(String url) {
        return queryParam(url, "password");
    }

    // The value of ?key= or &key= up to the next '&', or "" when absent
    private static String queryParam(String url, String key) {
        if (url == null) return "";
        int queryStart = url.indexOf('?');
        if (queryStart < 0) return "";
        for (String part : url.substring(queryStart + 1).split("&")) {
            if (part.startsWith(key + "=")) return part.substring(key.length() + 1).trim();
        }
        return "";
    }
}
