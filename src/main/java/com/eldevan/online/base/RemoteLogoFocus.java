/*
 * Scales a view to 1.3 times its size while it holds focus, and back to 1.0 when focus leaves,
 * ignoring a null view.
 */
package com.eldevan.online.base;

import android.view.View;

public final class RemoteLogoFocus implements View.OnFocusChangeListener {

    @Override
    public void onFocusChange(View v, boolean gained) {
        if (v == null) return;
        float scale = gained ? 1.3f : 1.0f;
        v.setScaleX(scale);
        v.setScaleY(scale);
    }
}
