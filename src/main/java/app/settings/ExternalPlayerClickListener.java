package app.settings;

import android.view.View;

/**
 * OK (action 0) and Cancel (any other action) of ExternalPlayerFragment. OK hands the selected
 * row to the dialog's listener; both close the dialog.
 */
public final class ExternalPlayerClickListener implements View.OnClickListener {
    public final ExternalPlayerFragment dialog;
    public final int action;

    public ExternalPlayerClickListener(ExternalPlayerFragment dialog, int action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if (action == 0) {
            dialog.listener.onSettingChanged(dialog.selectedIndex);
        }
        dialog.dismiss();
    }
}
