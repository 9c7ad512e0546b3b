/*
 * Holder for labelled menu rows; MenuAdapter assigns labelView and iconView right after
 * constructing it, so both stay null until then.
 */
package com.eldevan.online.pages;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class MenuViewHolder extends RecyclerView.ViewHolder {
    public TextView labelView;
    public ImageView iconView;

    public MenuViewHolder(View view) {
        super(view);

    }
}
