/*
 * Holder for icon-only menu rows; MenuAdapter assigns iconView right after constructing it.
 */
package com.eldevan.online.pages;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class MenuIconViewHolder extends RecyclerView.ViewHolder {
    public ImageView iconView;

    public MenuIconViewHolder(View view) {
        super(view);

    }
}
