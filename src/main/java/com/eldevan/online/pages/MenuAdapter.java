/*
 * Binds MenuEntry items into menu rows in one of two layouts, picked once by viewType: 0 gives a
 * row with icon and label held in MenuViewHolder, and any other value gives an icon-only row held
 * in MenuIconViewHolder. onCreateViewHolder inflates the layout and caches the child views in the
 * holder, and onBindViewHolder fills them from the entry at the same index. The icon is tinted
 * through MainActivity.applyIconState according to whether the entry's key equals selectedKey, so
 * a change to selectedKey shows only after the affected rows are bound again. Clicks, and for
 * labelled rows focus changes, go to RowClickListener and RowFocusListener, which both receive
 * this adapter.
 */
package com.eldevan.online.pages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevan.online.R;

import java.util.List;

import adapters.RowClickListener;
import listeners.RowFocusListener;

import recycler.ItemAdapter;
import androidx.recyclerview.widget.RecyclerView;

public final class MenuAdapter extends ItemAdapter {

    /**
     * Fixed at construction; view creation and binding both switch on it, so a holder's type
     * always matches the branch that binds it.
     */
    public final int viewType;

    public final MainActivity activity;
    /**
     * Raw list; each element is cast to MenuEntry when bound, so an element of any other type
     * throws ClassCastException.
     */
    public List items;
    /**
     * Set from the parent in onCreateViewHolder and read by applyHighlight for colours; it stays
     * null until the first holder is created.
     */
    public Context context;

    public final DispatchLambda listener;

    /**
     * Key of the entry drawn as selected; it is compared with equals against each bound entry's
     * key, so an entry with a null key throws during binding.
     */
    public String selectedKey = "home";

    public MenuAdapter(
            MainActivity activity,
            List items,
            DispatchLambda listener,
            int viewType
    ) {
        super();
        this.viewType = viewType;
        this.activity = activity;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        // Both layouts show one row per entry, so the count is the list size whatever the view
        // type.
        switch (viewType) {
            case 0:
                return items.size();

            default:
                return items.size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
        switch (viewType) {

            case 0: {

                // The cast holds because onCreateViewHolder builds a MenuViewHolder for view type
                // 0.
                MenuViewHolder rowHolder = (MenuViewHolder) holder;

                ImageView icon = rowHolder.iconView;

                MenuEntry entry = (MenuEntry) items.get(index);

                // ================= ICON =================
                if (entry.iconRes != -1) {

                    // Any iconRes other than -1 is set as the image; -1 marks an entry without an
                    // icon and leads to the GONE branch.
                    icon.setImageResource(entry.iconRes);

                    boolean isSelected =
                            entry.key.equals(selectedKey);

                    // The last argument is false here and in the icon-only branch, so the tint
                    // depends only on the key comparison.
                    MainActivity.applyIconState(
                            activity,
                            icon,
                            isSelected,
                            false
                    );

                    // Visibility is set in both branches because a recycled view may still carry
                    // the state of the entry it showed before.
                    icon.setVisibility(View.VISIBLE);

                } else {

                    icon.setVisibility(View.GONE);
                }

                // ================= TEXT =================
                TextView label = rowHolder.labelView;

                View rowView = rowHolder.itemView;

                label.setText(entry.label);

                // Listeners are recreated on every bind so index and entry match the recycled row.
                rowView.setOnClickListener(
                        new RowClickListener(
                                this,
                                index,
                                entry,
                                17
                        )
                );

                // Only labelled rows get a focus listener; it receives the holder and the entry
                // along with this adapter and the index.
                rowView.setOnFocusChangeListener(
                        new RowFocusListener(
                                this,
                                rowHolder,
                                entry,
                                index,
                                12
                        )
                );

                // Resets the label to normal weight and light grey on every bind, so a recycled
                // row does not keep the bold white look of an earlier highlight.
                applyHighlight(false, rowHolder);

                break;
            }

            default: {

                // The cast holds because onCreateViewHolder builds a MenuIconViewHolder for every
                // view type other than 0.
                MenuIconViewHolder iconHolder = (MenuIconViewHolder) holder;

                ImageView icon = iconHolder.iconView;

                MenuEntry entry = (MenuEntry) items.get(index);

                if (entry.iconRes != -1) {

                    icon.setImageResource(entry.iconRes);

                    boolean isSelected =
                            entry.key.equals(selectedKey);

                    MainActivity.applyIconState(
                            activity,
                            icon,
                            isSelected,
                            false
                    );

                    icon.setVisibility(View.VISIBLE);

                } else {

                    icon.setVisibility(View.GONE);
                }

                // ================= CLICK =================
                View rowView = iconHolder.itemView;

                // Icon-only rows get a click listener but no focus listener and no highlight
                // reset.
                rowView.setOnClickListener(
                        new RowClickListener(
                                this,
                                index,
                                entry,
                                18
                        )
                );

                break;
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        switch (viewType) {

            case 0: {

                // Captured here because applyHighlight needs resources and the constructor
                // receives no Context.
                this.context = parent.getContext();

                // attachToRoot is false because the RecyclerView attaches the row itself.
                View v = LayoutInflater
                        .from(context)
                        .inflate(
                                R.layout.item_menu,
                                parent,
                                false
                        );

                MenuViewHolder holder =
                        new MenuViewHolder(v);

                // Child views are looked up once here and cached in the holder, so binding does
                // not search the view tree.
                holder.iconView =
                        v.findViewById(R.id.im_icon);

                holder.labelView =
                        v.findViewById(R.id.tv_body);

                return holder;
            }

            default: {

                this.context =
                        parent.getContext();

                View view = LayoutInflater
                        .from(context)
                        .inflate(
                                R.layout.item_menu_icon,
                                parent,
                                false
                        );

                MenuIconViewHolder holder =
                        new MenuIconViewHolder(view);

                holder.iconView =
                        view.findViewById(R.id.im_icon);

                return holder;
            }
        }
    }

    // ================= HIGHLIGHT ONLY =================
    public void applyHighlight(
            boolean isHighlight,
            MenuViewHolder holder
    ) {
        TextView textView =
                holder.labelView;

        // true draws the label bold in white, false in normal weight and light grey; the icon is
        // left untouched.
        if (isHighlight) {

            textView.setTypeface(
                    null,
                    android.graphics.Typeface.BOLD
            );

            // Relies on context having been set by onCreateViewHolder.
            textView.setTextColor(
                    context
                            .getResources()
                            .getColor(R.color.white)
            );

        } else {

            textView.setTypeface(
                    null,
                    android.graphics.Typeface.NORMAL
            );

            textView.setTextColor(
                    context
                            .getResources()
                            .getColor(
                                    R.color.light_trans_gray
                            )
            );
        }
    }
}
