package app.settings;

import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.fragment.app.DialogFragment;

/**
 * Key listener of the settings and player dialogs; kind names the dialog (0 add playlist, 1 clear
 * history, 2 custom sort, 3 favourite sort, 4 episodes, 5 confirm, 7 language, 8 channel search, 9
 * no connection, 10 parent password, 11 subtitle colour). Back closes the dialog.
 */
public final class KeyHandler implements DialogInterface.OnKeyListener {
    public final Object dialog;
    public final int kind;

    public KeyHandler(Object dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) return false;
        if (event.getAction() == KeyEvent.ACTION_UP) ((DialogFragment) dialog).dismiss();
        return true;
    }
}
