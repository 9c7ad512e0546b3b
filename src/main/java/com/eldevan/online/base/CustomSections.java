/*
 * Keeps server-sent section settings in the "PREF" preferences and narrows category lists to the
 * ids configured for the current section filter. store saves the raw "custom_sections" and
 * "live_ads" objects. openCustomSeries sets a filter id and a pending flag before opening the
 * series page. beforeOpen consumes that flag on the next series or live-TV opening and clears the
 * filter on the opening after. filterCategories reads the filter, and idsForCurrentFilter resolves
 * it to a set of ids.
 */
package com.eldevan.online.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.eldevan.online.models.CategoryModel;
import com.eldevan.online.pages.MainActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import app.livetv.LiveTvFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CustomSections {

    private static final String PREF = "PREF";
    private static final String KEY_FILTER = "custom_series_filter";
    private static final String KEY_PENDING = "custom_series_pending";
    private static final String KEY_CONFIG = "custom_sections_config";

    /**
     * Writes only the sub-objects that are present; a missing key leaves the earlier stored value
     * in place. Any exception skips apply(), so nothing from this call is saved.
     */
    public static void store(Context context, JSONObject json) {
        if (context == null || json == null) return;
        try {
            android.content.SharedPreferences.Editor editor =
                    context.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit();
            JSONObject sections = json.optJSONObject("custom_sections");
            if (sections != null) editor.putString(KEY_CONFIG, sections.toString());
            JSONObject liveAds = json.optJSONObject("live_ads");
            if (liveAds != null) editor.putString("live_ads_config", liveAds.toString());
            editor.apply();
        } catch (Exception ignored) {
        }
    }

    public static void setFilter(Context context, String id) {
        if (context == null) return;
        context.getSharedPreferences(PREF, Context.MODE_PRIVATE)
                .edit().putString(KEY_FILTER, id).apply();
    }

    /**
     * Never returns null: a null context or an unset key both give "".
     */
    public static String currentFilter(Context context) {
        if (context == null) return "";
        String filter = context.getSharedPreferences(PREF, Context.MODE_PRIVATE)
                .getString(KEY_FILTER, "");
        return filter != null ? filter : "";
    }

    public static void clearFilter(Context context) {
        setFilter(context, "");
    }

    public static void markPending(Context context) {
        if (context == null) return;
        context.getSharedPreferences(PREF, Context.MODE_PRIVATE)
                .edit().putBoolean(KEY_PENDING, true).apply();
    }

    /**
     * Acts only for "series" and "live_tv". With the pending flag set, the flag is removed and the
     * filter kept, except a "quran" filter, which is cleared too. Without the flag, the filter is
     * cleared, so a filter set by openCustomSeries lasts for one opening only.
     */
    public static void beforeOpen(Context context, String current) {
        if (context == null) return;
        if ("series".equals(current) || "live_tv".equals(current)) {

            SharedPreferences prefs = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
            boolean pending = prefs.getBoolean(KEY_PENDING, false);
            String filter = prefs.getString(KEY_FILTER, "");
            SharedPreferences.Editor editor = prefs.edit();
            if (pending) {

                if ("quran".equals(filter)) {
                    editor.remove(KEY_PENDING).putString(KEY_FILTER, "").apply();
                } else {
                    editor.remove(KEY_PENDING).apply();
                }
            } else {

                editor.putString(KEY_FILTER, "").apply();
            }
        }
    }

    /**
     * Checks run in order. An empty filter returns the input list unchanged, and a null list gives
     * a new empty list. If no ids are allowed, the input comes back unchanged. If nothing matches,
     * the full list comes back rather than an empty one.
     */
    public static List filterCategories(Context context, List categories) {
        String filter = currentFilter(context);
        if (filter == null || filter.isEmpty()) return categories;

        HashSet allowed = idsForCurrentFilter(context);
        if (categories == null) return new ArrayList();

        if (allowed == null || allowed.isEmpty()) return categories;

        ArrayList out = new ArrayList();
        int n = categories.size();
        for (int i = 0; i < n; i++) {
            Object o = categories.get(i);
            if (!(o instanceof CategoryModel)) continue;
            String id = ((CategoryModel) o).getId();
            if (id == null) continue;
            // The trimmed check lets a category id " 7 " match an allowed "7"; allowed ids
            // themselves are not trimmed.
            if (allowed.contains(id) || allowed.contains(id.trim())) {
                out.add(o);
            }
        }
        return out.isEmpty() ? categories : out;
    }

    /**
     * Returns null whenever the filter, the stored config, a matching entry, its "sections" object
     * or the filter's array is missing, and on any parse error.
     */
    public static HashSet idsForCurrentFilter(Context context) {
        if (context == null) return null;
        try {
            SharedPreferences prefs = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
            String filter = prefs.getString(KEY_FILTER, "");
            if (filter == null || filter.isEmpty()) return null;

            String raw = prefs.getString(KEY_CONFIG, "");
            if (raw == null || raw.isEmpty()) return null;

            JSONObject all = new JSONObject(raw);
            String userId = prefs.getString("user_id", "");
            String serverUrl = prefs.getString("server_url", "");

            // Falls back to the first entry, or the one whose host matches the server
            JSONObject entry = all.optJSONObject(userId);
            if (entry == null) {
                // Keeps the first object as the fallback, but replaces it with the first candidate
                // whose host_url is a substring of server_url, or the reverse.
                Iterator keys = all.keys();
                while (keys.hasNext()) {
                    JSONObject candidate = all.optJSONObject((String) keys.next());
                    if (candidate == null) continue;
                    if (entry == null) entry = candidate;
                    String hostMatch = candidate.optString("host_url", "");
                    // An entry without a host matches no server: it can only be the fallback
                    if (serverUrl != null && hostMatch != null && !hostMatch.isEmpty() &&
                            (serverUrl.contains(hostMatch) || hostMatch.contains(serverUrl))) {
                        entry = candidate;
                        break;
                    }
                }
            }
            if (entry == null) return null;

            JSONObject sections = entry.optJSONObject("sections");
            if (sections == null) return null;

            JSONArray ids = sections.optJSONArray(filter);
            if (ids == null) return null;

            HashSet set = new HashSet();
            int n = ids.length();
            for (int i = 0; i < n; i++) {
                // optString turns a non-string element into its text form and a missing element
                // into "".
                set.add(ids.optString(i));
            }
            return set;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Sets the filter and the pending flag before opening the page, so beforeOpen, when called for
     * the series page, finds the flag and keeps the filter.
     */
    public static void openCustomSeries(LiveTvFragment fragment, String id) {
        if (fragment == null) return;
        Context context = fragment.getContext();
        setFilter(context, id);
        markPending(context);
        Marker host = fragment.mainActivity;
        // The page opens only when the host is a MainActivity; otherwise the filter and the flag
        // stay stored.
        if (host instanceof MainActivity) {
            ((MainActivity) host).openPage("series", null);
        }
    }
}
