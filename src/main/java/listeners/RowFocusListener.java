package listeners;

import android.view.View;

import com.eldevan.online.pages.MenuAdapter;
import com.eldevan.online.pages.MenuEntry;
import com.eldevan.online.pages.MenuViewHolder;

/**
 * Focus handling of a side menu row (kind 12, the only kind MenuAdapter passes): the row is
 * highlighted while it has focus, and on focus the menu's listener is told with FALSE, so
 * MainActivity can record whether the cursor sits at either end of the menu.
 */
public final class RowFocusListener implements View.OnFocusChangeListener {
    public final MenuAdapter adapter;
    public final MenuViewHolder holder;
    public final MenuEntry item;
    public final int index;
    public final int kind;

    public RowFocusListener(MenuAdapter adapter, MenuViewHolder holder, MenuEntry item, int index, int kind) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        adapter.applyHighlight(hasFocus, holder);
        if (hasFocus) {
            adapter.listener.invoke(index, item, Boolean.FALSE);
        }
    }
}
