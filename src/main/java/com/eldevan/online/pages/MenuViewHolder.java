package com.eldevan.online.pages;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import recycler.ItemViewHolder;

/**
 * Holder for labelled menu rows; its views are set in MenuAdapter.onCreateViewHolder.
 */
public final class MenuViewHolder extends ItemViewHolder {
    public TextView labelView;
    public ImageView iconView;

    public MenuViewHolder(View view) {
        super(view);

    }
}
