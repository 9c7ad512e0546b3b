/*
 * Lets each focusable view on the series details screen set the host MainActivity's returnToMenu
 * flag to a fixed value. The action given at construction picks that value. Actions 1 and 2 set it
 * to false, while 0 and any other value set it to true. Only the latest focus gain counts, since
 * each one overwrites the flag.
 */
package com.eldevan.online.pages.series;

import android.view.View;

import com.eldevan.online.pages.MainActivity;

/**
 * Sets MainActivity.returnToMenu when a view gains focus. Losing focus changes nothing.
 */
public final class FocusChangeListener implements View.OnFocusChangeListener {
    /**
     * Picks the value written to returnToMenu. Only 1 and 2 write false.
     */
    public final int action;
    public final SeriesDetailsFragment fragment;

    public FocusChangeListener(SeriesDetailsFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.action) {
            case 0: {
                if (hasFocus) {
                    // With no host nothing changes. A host that is not a MainActivity
                    // fails the cast.
                    MainActivity activity = (MainActivity) this.fragment.host;
                    if (activity != null) {
                        activity.returnToMenu = true;
                    }
                }
                return;
            }
            case 1: {
                if (hasFocus) {
                    // The same cast rule as in case 0 applies here and in the branches below.
                    MainActivity activity = (MainActivity) this.fragment.host;
                    if (activity != null) {
                        activity.returnToMenu = false;
                    }
                }
                return;
            }
            case 2: {
                if (hasFocus) {
                    MainActivity activity = (MainActivity) this.fragment.host;
                    if (activity != null) {
                        activity.returnToMenu = false;
                    }
                }
                return;
            }
            default: {
                if (hasFocus) {
                    MainActivity activity = (MainActivity) this.fragment.host;
                    if (activity != null) {
                        activity.returnToMenu = true;
                    }
                }
                return;
            }
        }
    }
}
