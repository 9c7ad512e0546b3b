/*
 * Writes the flag only when a watched view gains focus. Losing focus leaves it as it was, so the
 * flag reflects the most recently focused view.
 */
package app.movie;

import android.view.View;

import com.eldevan.online.pages.MainActivity;

/**
 * Keeps MainActivity's returnToMenu flag in step with focus. Mode 0 sets the flag and any other
 * mode clears it.
 */
public final class SidebarFocusListener implements View.OnFocusChangeListener {

    public final MoviesFragment fragment;
    public final int mode;

    public SidebarFocusListener(MoviesFragment fragment, int mode) {

        this.mode = mode;
        this.fragment = fragment;

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        switch (mode) {

            case 0:
                if (hasFocus) {
                    MainActivity mainActivity = fragment.mainActivity;
                    // Nothing is written when the fragment holds no main activity reference.
                    if (mainActivity != null) {
                        mainActivity.returnToMenu = true;
                    }
                }

                break;

            // Every mode other than 0 lands here, including any unknown value.
            default:

                if (hasFocus) {
                    MainActivity mainActivity = fragment.mainActivity;
                    if (mainActivity != null) {
                        mainActivity.returnToMenu = false;
                    }
                }
        }
    }
}
