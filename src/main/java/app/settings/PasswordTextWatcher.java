package app.settings;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Clears the error of the parent password dialog's current (kind 0) or confirm (kind 1) field as
 * soon as it is typed in again.
 */
public final class PasswordTextWatcher implements TextWatcher {
    public final ParentPasswordFragment fragment;
    public final int kind;

    public PasswordTextWatcher(ParentPasswordFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        (kind == 0 ? fragment.passwordInput : fragment.confirmPasswordInput).setError(null);
    }
}
