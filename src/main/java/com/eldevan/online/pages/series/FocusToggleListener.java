package com.eldevan.online.pages.series;

import android.view.View;

import com.eldevan.online.pages.MainActivity;

/**
 * Reacts to focus changes on the two search fields. Type 0 sets the activity's
 * returnToMenu on focus gain and any other type clears it. Losing focus changes nothing.
 */
public final class FocusToggleListener implements View.OnFocusChangeListener
{

    public final int type;
    public final SeriesFragment fragment;

    public FocusToggleListener(SeriesFragment fragment, int type) {
        super();
        this.type = type;
        this.fragment = fragment;
    }

    @Override  // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View v, boolean hasFocus) {
        switch(this.type) {
            case 0: {
                if(hasFocus) {
                    MainActivity activity = this.fragment.activity;
                    // The fragment's activity can be null, in which case the flag is left
                    // untouched.
                    if(activity != null) {
                        activity.returnToMenu = true;
                    }
                }

                break;
            }
            default: {
                if(hasFocus) {
                    MainActivity activity = this.fragment.activity;
                    if(activity != null) {
                        activity.returnToMenu = false;
                    }
                }

            }
        }
    }
}
