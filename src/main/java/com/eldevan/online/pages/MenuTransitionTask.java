/*
 * Opens or closes the side menu by moving two guidelines of the activity's drawer layout in an
 * animated transition. Mode 0 collapses it, setting guideline13 to -0.3 and guideline14 to 0.0,
 * and shows the drawer container again unless the current page is home. Any other mode expands it
 * to 0.0 and 0.3, first focusing the menu row for the current page and then hiding the container.
 * As a Runnable it reads and writes MainActivity fields directly, so it has to run on the UI
 * thread.
 */
package com.eldevan.online.pages;

import android.transition.TransitionManager;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevan.online.R;
import com.eldevan.online.base.helper.ApiHelper;

import androidx.constraintlayout.widget.ConstraintSet;

import java.util.Objects;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class MenuTransitionTask implements Runnable {
    /**
     * 0 means collapse; every other value expands.
     */
    public final int mode;
    public final MainActivity activity;

    public MenuTransitionTask(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int position;
        switch (this.mode) {
            case 0: {
                // Icons are shown again on collapse except on the home entry.
                if (!Objects.equals(activity.currentPage, "home")) {
                    activity.drawerContainer.setVisibility(View.VISIBLE);
                }

                // Starts from a copy of the layout's current constraints, so only the two
                // guideline positions change.
                ConstraintSet constraints = new ConstraintSet();
                constraints.clone(activity.drawerLayout);
                constraints.setGuidelinePercent(R.id.guideline13, -0.3F);
                constraints.setGuidelinePercent(R.id.guideline14, 0.0F);
                // Must come before applyTo so the framework records the old positions and animates
                // the move to the new ones.
                TransitionManager.beginDelayedTransition(activity.drawerLayout);
                ConstraintLayout rootLayout = activity.drawerLayout;
                constraints.applyTo(rootLayout);
                rootLayout.setConstraintSet(null);
                rootLayout.requestLayout();
                // Only on mobile devices are the open and return flags cleared; on other devices
                // they keep their values after collapsing.
                if (ApiHelper.isMobileDevice(activity)) {
                    activity.menuOpen = false;
                    activity.returnToMenu = false;
                }
                break;
            }
            default: {
                // The switch below maps the current page to an adapter position; for example
                // "films" gives 3, and any page not listed, including "home", falls back to 1,
                // while no page maps to 8.
                RecyclerView menuRecyclerView = activity.menuRecyclerView;
                // Position of the menu row that matches the selected key
                switch (activity.currentPage) {
                    case "search":
                        position = 0;
                        break;
                    case "live_tv":
                        position = 2;
                        break;
                    case "films":
                        position = 3;
                        break;
                    case "series":
                        position = 4;
                        break;
                    case "catch_up":
                        position = 5;
                        break;
                    case "settings":
                        position = 6;
                        break;
                    case "reload":
                        position = 7;
                        break;
                    case "exit":
                        position = 9;
                        break;
                    default:
                        position = 1;
                }

                // Returns null when that row is not currently laid out, in which case focus stays
                // where it was.
                ViewHolder holder = menuRecyclerView.findViewHolderForAdapterPosition(position);
                if (holder != null) {
                    holder.itemView.requestFocus();
                }

                // Icons are hidden while the menu is expanded.
                activity.drawerContainer.setVisibility(View.INVISIBLE);
                ConstraintSet constraints = new ConstraintSet();
                constraints.clone(activity.drawerLayout);
                constraints.setGuidelinePercent(R.id.guideline13, 0.0F);
                constraints.setGuidelinePercent(R.id.guideline14, 0.3F);
                TransitionManager.beginDelayedTransition(activity.drawerLayout);
                ConstraintLayout rootLayout = activity.drawerLayout;
                constraints.applyTo(rootLayout);
                rootLayout.setConstraintSet(null);
                rootLayout.requestLayout();
            }
        }

    }
}
