package app.settings;

import android.view.View;

/**
 * Mode 0 closes the dialog. Mode 1 reports cancel, then closes. Any other mode reports OK but
 * leaves the dialog open, so closing is up to the listener.
 */
public final class ExitDialogClickListener implements android.view.View.OnClickListener {
    public final int mode;
    public final ConfirmDialogFragment owner;
    public final PlaybackErrorDialogFragment exitOwner;

    public ExitDialogClickListener(ConfirmDialogFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.exitOwner = null;
    }

    // The player's exit prompt: mode 0 is Play Next, which reports cancel and closes; 1 is Exit,
    // which reports OK and leaves closing to the listener.
    public ExitDialogClickListener(PlaybackErrorDialogFragment exitOwner, int mode) {
        this.mode = mode;
        this.owner = null;
        this.exitOwner = exitOwner;
    }

    @Override
    public void onClick(View v) {
        if (exitOwner != null) {
            if (mode == 0) {
                exitOwner.exitListener.onCancelClicked();
                exitOwner.dismiss();
            } else {
                exitOwner.exitListener.onOkClicked();
            }
            return;
        }
        switch (mode) {
            case 0: {
                owner.dismiss();
                return;
            }
            case 1: {
                ConfirmDialogFragment d = owner;
                ConfirmDialogListener l = d.listener;
                // The listener is optional. When it is null, only the dialog closes.
                if (l != null) {
                    l.onCancelClicked();
                }
                d.dismiss();
                return;
            }
            default: {
                ConfirmDialogListener l = owner.listener;
                if (l != null) {
                    l.onOkClicked();
                }
            }
        }
    }
}
