/*
 * Rotates ad images in the live-TV card. start resets the card to its default drawable and reads
 * the "live_ads_config" JSON that CustomSections.store saved. If the config is enabled and has at
 * least one image URL, start schedules a rotation on the main looper. The view's tag holds the
 * active rotation, so a later start replaces an earlier one. Each run loads the next URL with
 * Glide and posts itself again after the interval.
 */
package com.eldevan.online.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.eldevan.online.R;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LiveAds implements Runnable {

    private final Context context;
    private final ImageView image;
    private final JSONArray images;
    private final long interval;
    private final Handler handler;
    private int index;

    private LiveAds(Context context, ImageView image, JSONArray images, long interval) {
        this.context = context;
        this.image = image;
        this.images = images;
        this.interval = interval;
        this.handler = new Handler(Looper.getMainLooper());
        this.index = 0;
    }

    public static void start(Context context, View root) {
        if (context == null || root == null) return;

        // Returns quietly when the layout has no ImageView with this id.
        View v = root.findViewById(R.id.image_live_ad);
        if (!(v instanceof ImageView)) return;
        ImageView img = (ImageView) v;
        img.setImageResource(R.drawable.home_new_live_card);
        // Clearing the tag stops any earlier rotation at its next tick, even when this call then
        // returns because ads are disabled or the list is empty.
        img.setTag(null);
        try {
            SharedPreferences prefs =
                    context.getSharedPreferences("PREF", Context.MODE_PRIVATE);
            String raw = prefs.getString("live_ads_config", "");
            if (raw == null || raw.isEmpty()) return;

            JSONObject cfg = new JSONObject(raw);
            if (!cfg.optBoolean("enabled", false)) return;
            JSONArray urls = cfg.optJSONArray("images");
            if (urls == null || urls.length() <= 0) return;

            // Clamped to 3–60 seconds: 1 becomes 3 s (3000 ms) and 120 becomes 60 s.
            int sec = cfg.optInt("interval_seconds", 5);
            if (sec < 3) sec = 3;
            if (sec > 60) sec = 60;
            long ms = (long) sec * 1000L;

            // Glide is given the application context, so loads are not tied to the page's
            // lifecycle.
            LiveAds rotation = new LiveAds(context.getApplicationContext(), img, urls, ms);
            img.setTag(rotation);
            // The first image appears only after one interval; until then the default drawable
            // stays.
            rotation.handler.postDelayed(rotation, rotation.interval);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void run() {

        // Stops once another rotation took over the view or the view left its window
        if (image.getTag() != this) return;
        // The first tick may run before the view is attached; later ticks stop once it has left
        // its window.
        if (index > 0 && image.getWindowToken() == null) return;
        // Any exception skips the repost and so ends this rotation.
        try {
            String url = images.optString(index);
            com.bumptech.glide.Glide
                    .with(context)
                    .load(url)
                    .into(image);
            // Wraps around: with 3 images the index goes 0, 1, 2, 0.
            index = (index + 1) % images.length();
            handler.postDelayed(this, interval);
        } catch (Exception ignored) {

        }
    }
}
