/*
 * Dialog button listener that cancels its dialog. Actions 0, 1 and any other value all run the
 * same cancel call, so the action value does not change the outcome.
 */
package com.eldevan.online.pages.series;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final int action;

    public CancelClickListener(int action) {
        this.action = action;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.action) {
            case 0:
                dialogInterface.cancel();
                return;
            case 1:
                dialogInterface.cancel();
                return;
            default:
                dialogInterface.cancel();
                return;
        }
    }
}
