package app.livetv;

import android.view.View;

import com.eldevan.online.pages.MainActivity;

/**
 * Focus on the live page's other controls: kind 0 the EPG and favourite buttons, kind 1 the
 * channel search field, kind 2 the category search field. It records which list the focus belongs
 * to, and whether LEFT may open the side menu (only from the category column).
 */
public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final LiveTvFragment fragment;
    public final int kind;

    public FocusChangeListener(LiveTvFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            return;
        }
        LiveTvFragment fragment = this.fragment;
        MainActivity activity = (MainActivity) fragment.mainActivity;
        // A search field counts as the list below it
        if (kind != 0) {
            fragment.focusedGroup = kind == 1 ? 1 : 0;
        }
        if (activity != null) {
            activity.returnToMenu = kind == 2;
        }
    }
}
