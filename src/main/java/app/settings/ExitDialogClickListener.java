package app.settings;

import android.view.View;

/**
 * Mode 0 closes the dialog. Mode 1 reports cancel, then closes. Any other mode reports OK but
 * leaves the dialog open, so closing is up to the listener.
 */
public final class ExitDialogClickListener implements android.view.View.OnClickListener {
    public final int mode;
    public final ExitDialogFragment2 owner;

    public ExitDialogClickListener(ExitDialogFragment2 owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                owner.P(false, false);
                return;
            }
            case 1: {
                ExitDialogFragment2 d = owner;
                PlayerAnalyticsListener l = d.listener;
                // The listener is optional. When it is null, only the dialog closes.
                if (l != null) {
                    l.onCancelClicked();
                }
                d.P(false, false);
                return;
            }
            default: {
                PlayerAnalyticsListener l = owner.listener;
                if (l != null) {
                    l.onOkClicked();
                }
            }
        }
    }
}
