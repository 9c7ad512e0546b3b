package com.eldevan.online.base.view;

import android.content.Context;
import android.util.AttributeSet;

import ui.SpinnerEventsListener;

import l.m0_2;

public class CustomSpinner extends m0_2 {

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    /**
     * Final and without a super call, so the parent's focus-change handling never runs, here or in
     * any subclass.
     */
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        // Focus changes are ignored.
    }

    public void setSpinnerEventsListener(SpinnerEventsListener listener) {
    }
}
