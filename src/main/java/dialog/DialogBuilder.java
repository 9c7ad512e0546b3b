package dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * An alert dialog builder whose message and two buttons are filled in through params; create()
 * applies them.
 */
public class DialogBuilder extends AlertDialog.Builder {
    public final DialogParams params = new DialogParams();

    public DialogBuilder(Context context) {
        super(context);
    }

    @Override
    public AlertDialog create() {
        setMessage(params.message);
        setCancelable(params.cancelable);
        setPositiveButton(params.positiveText, params.positiveListener);
        setNegativeButton(params.negativeText, params.negativeListener);
        return super.create();
    }
}
