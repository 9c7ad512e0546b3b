package app.dialog;

import android.app.Dialog;
import android.view.View;

import app.settings.ConfirmDialogListener;

/**
 * The two buttons of a plain two-button dialog (AddPlaylistFragment's success dialog): either one
 * closes the dialog, then button 0 tells the listener OK and button 1 Cancel.
 */
public final class DialogButtonListener implements View.OnClickListener {
    public final Dialog dialog;
    public final ConfirmDialogListener listener;
    public final int button;

    public DialogButtonListener(Dialog dialog, ConfirmDialogListener listener, int button) {
        this.dialog = dialog;
        this.listener = listener;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (button == 0) {
            listener.onOkClicked();
        } else {
            listener.onCancelClicked();
        }
    }
}
