/*
 * Handles a click on one of the home screen's custom-section tiles. It stores the tile's section
 * key in the "PREF" preferences under "custom_series_filter", then asks the fragment's activity to
 * open a page chosen from that key.
 */
package ui.home;

import android.content.Context;
import android.view.View;

import com.eldevan.online.base.CustomSections;
import com.eldevan.online.pages.MainActivity;

/**
 * Opens a custom home section when its tile is clicked.
 */
public final class CustomSectionClickListener implements View.OnClickListener {

    public final String       section;
    public final HomeFragment fragment;

    public CustomSectionClickListener(HomeFragment fragment, String section) {
        this.fragment = fragment;
        this.section  = section;
    }

    @Override public final void onClick(View v) {
        MainActivity activity = fragment.activity;
        // The fragment only gets its activity once onCreateView finds a MainActivity context, so a
        // click before then, or in another host, does nothing.
        if (activity == null) return;

        // commit() writes synchronously, so the filter is already stored when openPage runs below.
        activity.getSharedPreferences("PREF", Context.MODE_PRIVATE)
                .edit()
                .putString("custom_series_filter", section)
                .commit();

        String destination;

        // Only "quran" gets its own page, built here as "series_custom_quran"; any other key marks
        // a pending custom section and opens the live TV page instead.
        if ("quran".equals(section)) {
            destination = "series_" + "custom_" + section;
        } else {
            CustomSections.markPending(activity);
            destination = "live_tv";
        }

        activity.openPage(destination, null);
    }
}
