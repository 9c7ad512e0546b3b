package app.settings;

import android.view.View;

/**
 * OK (action 0) and Cancel (any other action) of SelectionDialogFragment. OK hands the selected
 * row to the dialog's listener; both close the dialog.
 */
public final class SelectionClickListener implements View.OnClickListener {
    public final SelectionDialogFragment dialog;
    public final int action;

    public SelectionClickListener(SelectionDialogFragment dialog, int action) {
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
