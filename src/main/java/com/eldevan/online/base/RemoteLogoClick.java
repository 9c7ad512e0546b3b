/*
 * Forwards each click to RemoteUrlConfig.handleLogoTap with the clicked view's context, ignoring a
 * null view.
 */
package com.eldevan.online.base;

import android.view.View;

public final class RemoteLogoClick implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        if (v == null) return;
        RemoteUrlConfig.handleLogoTap(v.getContext());
    }
}
