/*
 * Routes a click to one of two dialogs. Which of confirmDialog and errorDialog is set depends on
 * the constructor used, and mode picks the action.
 */
package app.settings;

import android.view.View;

public final class ExitDialogClickListener implements android.view.View.OnClickListener {
    public final int mode;
    public final ConfirmDialogFragment confirmDialog;
    public final PlaybackErrorDialogFragment errorDialog;

    public ExitDialogClickListener(ConfirmDialogFragment confirmDialog, int mode) {
        this.mode = mode;
        this.confirmDialog = confirmDialog;
        this.errorDialog = null;
    }

    // The player's exit prompt: mode 0 is Play Next, which reports cancel and closes; 1 is Exit,
    // which reports OK and leaves closing to the listener.
    public ExitDialogClickListener(PlaybackErrorDialogFragment errorDialog, int mode) {
        this.mode = mode;
        this.confirmDialog = null;
        this.errorDialog = errorDialog;
    }

    @Override
    public void onClick(View v) {
        // The error dialog branch always returns here, so the modes below apply only to the
        // confirm dialog.
        if (errorDialog != null) {
            if (mode == 0) {
                errorDialog.exitListener.onCancelClicked();
                errorDialog.dismiss();
            } else {
                errorDialog.exitListener.onOkClicked();
            }
            return;
        }
        // Mode 0 (root view) only closes. Mode 1 (Cancel) notifies and then closes. Any other
        // value (OK) notifies but leaves the dialog open for the listener to close.
        switch (mode) {
            case 0: {
                confirmDialog.dismiss();
                return;
            }
            case 1: {
                ConfirmDialogListener listener = confirmDialog.listener;
                if (listener != null) {
                    listener.onCancelClicked();
                }
                confirmDialog.dismiss();
                return;
            }
            default: {
                ConfirmDialogListener listener = confirmDialog.listener;
                if (listener != null) {
                    listener.onOkClicked();
                }
            }
        }
    }
}
