package com.eldevan.online.pages;

import android.view.View;
import android.widget.ImageView;

import recycler.ItemViewHolder;

/**
 * Holder for icon-only menu rows; iconView is set by MenuAdapter.
 */
public final class MenuIconViewHolder extends ItemViewHolder {
    public ImageView iconView;

    public MenuIconViewHolder(View view) {
        super(view);

    }
}
