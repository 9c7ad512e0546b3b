/*
 * Asks for a PIN and calls listener.onUnlocked once the entry matches password. newInstance sets
 * the expected password, which onCreateView needs to size the input filter, and listener must be
 * set before OK is pressed.
 */
package app.settings;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.eldevan.online.R;
import com.eldevan.online.base.helper.ApiHelper;

public class LockDialogFragment extends DialogFragment {
    public LockController listener;
    public String password;
    public Button okButton;
    public EditText passwordField;

    public static LockDialogFragment newInstance(String password) {
        LockDialogFragment fragment = new LockDialogFragment();
        fragment.password = password;
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lock, container, false);

        passwordField = view.findViewById(R.id.et_pass);
        okButton = view.findViewById(R.id.btn_ok);

        // Caps input at the password's length, so a four-character PIN allows four characters. An
        // empty password allows none, and the empty field then equals it, so OK unlocks at once.
        passwordField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(password.length())});

        // The right PIN dismisses the dialog and tells the listener; a wrong one only shows a toast.
        okButton.setOnClickListener(v -> {
            // An exact, case-sensitive match of the whole field.
            if (password.equals(passwordField.getText().toString())) {
                dismiss();
                listener.onUnlocked();
            } else {
                Toast.makeText(getContext(), ApiHelper.getWordModels(getContext()).getPass_incorrect(), Toast.LENGTH_SHORT).show();
            }
        });
        return view;
    }
}
