/*
 * Spinner built on AppCompatSpinner whose window focus callback is overridden and marked final, so
 * neither it nor any subclass reacts to focus changes.
 */
package com.eldevan.online.base.view;

import android.content.Context;
import android.util.AttributeSet;

import ui.SpinnerEventsListener;

import androidx.appcompat.widget.AppCompatSpinner;

public class CustomSpinner extends AppCompatSpinner {

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        // Focus changes are ignored.
    }

    public void setSpinnerEventsListener(SpinnerEventsListener listener) {
    }
}
