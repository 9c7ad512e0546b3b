package dialog;

import android.content.DialogInterface;

/**
 * The message and the two buttons of a DialogBuilder's dialog.
 */
public class DialogParams {
    public CharSequence message;
    public boolean cancelable = true;
    public CharSequence positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public CharSequence negativeText;
    public DialogInterface.OnClickListener negativeListener;
}
