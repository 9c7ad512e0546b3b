package adapters;

import android.view.View;

/**
 * Focus on a check-list row; kind 0, the hide-category rows: the focused row is marked selected and
 * the others not.
 */
public final class CheckedFocusListener implements View.OnFocusChangeListener {

    public final int kind;
    public final CheckedHolder holder;

    public CheckedFocusListener(int kind, CheckedHolder holder) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        holder.checkedView.setSelected(hasFocus);
    }
}
