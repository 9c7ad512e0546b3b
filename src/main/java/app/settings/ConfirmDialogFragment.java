/*
 * Shows a confirm dialog with a title, a message and two buttons whose texts come from
 * newInstance. Clicks on the root view close it. Cancel tells the listener and then closes. OK
 * tells the listener but leaves the closing to it. Each dismissal passes through onDismiss, which
 * notifies the listener if one is set.
 */
package app.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.eldevan.online.R;

public class ConfirmDialogFragment extends DialogFragment

{
    public TextView titleView, messageView ;

    public String title, message, okText, cancelText;

    public ConfirmDialogListener listener;


    public Button okButton, cancelButton;


    /**
     * Stores the four strings in fields only, not in arguments; onCreateView reads them when the
     * view is built.
     */
    public static ConfirmDialogFragment newInstance(String title, String message, String okText, String cancelText) {
        ConfirmDialogFragment f = new ConfirmDialogFragment();

        f.title = title;
        f.message = message;
        f.okText = okText;
        f.cancelText = cancelText;

        return f;

    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismissed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_exit, container, false);

        view.setOnClickListener(new ExitDialogClickListener(this, 0));


        titleView = view.findViewById(R.id.txt_quit);
        messageView = view.findViewById(R.id.txt_description);

        titleView.setText(title);
        messageView.setText(message);


        okButton = view.findViewById(R.id.btn_ok);
        cancelButton = view.findViewById(R.id.btn_cancel);

        cancelButton.setOnClickListener(new ExitDialogClickListener(this, 1));
        okButton.setOnClickListener(new ExitDialogClickListener(this, 2));


        okButton.setText(okText);
        cancelButton.setText(cancelText);

        requireDialog().setOnKeyListener(new KeyHandler(this,5));


        // Focus starts on Cancel, so pressing select straight away cancels rather than confirms.
        cancelButton.requestFocus();

        return view;
    }

}
