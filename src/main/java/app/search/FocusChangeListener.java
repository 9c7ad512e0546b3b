/*
 * Sets returnToMenu to true on the host MainActivity whenever the watched view gains focus; losing
 * focus changes nothing. SearchFragment attaches one of these with mode 0 to its back button and
 * one with mode 1 to its search input.
 */
package app.search;

import android.view.View;

import com.eldevan.online.pages.MainActivity;

public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final int mode;

    public final SearchFragment fragment;

    public FocusChangeListener(SearchFragment searchFragment, int i) {
        this.mode = i;
        this.fragment = searchFragment;
    }


    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Both branches run the same steps, so the mode value does not change the outcome.
        switch (this.mode) {
            case 0:
                SearchFragment searchFragment = this.fragment;
                if (hasFocus) {
                    MainActivity mainActivity = (MainActivity) searchFragment.activity;
                    if (mainActivity != null) mainActivity.returnToMenu = true;
                }

                return;
            default:
                SearchFragment searchFragment2 = this.fragment;
                if (hasFocus) {
                    MainActivity mainActivity2 = (MainActivity) searchFragment2.activity;
                    if (mainActivity2 != null) mainActivity2.returnToMenu = true;
                }
        }
    }

}
