/*
 * Turns a click on a home navigation button into navigation, choosing the target from the action
 * number fixed at construction. Most actions open a named page through the fragment's activity and
 * do nothing while that activity is null. Action 4 starts the playlist activity from the fragment
 * instead, and actions 7 and 9 call dedicated activity methods.
 */
package ui.home;

import android.content.Intent;
import android.view.View;

import com.eldevan.online.pages.MainActivity;
import com.eldevan.online.pages.playlist.PlaylistActivity;

/**
 * Handles clicks on the navigation buttons of the home screen.
 */
public final class NavClickListener implements View.OnClickListener {

    public final int     action;
    public final HomeFragment fragment;

    public NavClickListener(HomeFragment fragment, int action) {
        this.action   = action;
        this.fragment = fragment;
    }

    @Override public final void onClick(View v) {
        switch (action) {
            case 0:
                if (fragment.activity != null)
                    fragment.activity.openPage("live_tv", null);
                break;
            case 1:
                if (fragment.activity != null)
                    fragment.activity.openPage("films", null);
                break;
            case 2:
                if (fragment.activity != null)
                    fragment.activity.openPage("series", null);
                break;
            case 3:
                if (fragment.activity != null)
                    fragment.activity.openPage("catch_up", null);
                break;
            case 4:
                // This branch needs only the fragment's context, not the main activity.
                // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing playlist
                // activity in the task instead of stacking a new one on top.
                Intent intent = new Intent(fragment.getContext(), PlaylistActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("is_home", true);
                fragment.startActivity(intent);
                break;
            case 5:
                if (fragment.activity != null)
                    fragment.activity.openPage("settings", null);
                break;
            case 6:
                if (fragment.activity != null)
                    fragment.activity.openPage("search", null);
                break;
            case 7:
                if (fragment.activity != null)
                    fragment.activity.openMyList();
                break;
            case 8:
                if (fragment.activity != null)
                    fragment.activity.openPage("reload", null);
                break;
            // Every number outside 0 to 8, not only 9, ends up here and opens the account.
            default:
                // case 9
                if (fragment.activity != null)
                    fragment.activity.openAccount();
                break;
        }
    }
}
