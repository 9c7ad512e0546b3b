package app.settings;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.eldevan.online.R;

public class LockDialogFragment extends androidx.fragment.app.m_2 {
    public LockController listener;
    public String password;
    public Button okButton;
    public EditText passwordField;

    /**
     * password must be non-null before the view is created, because its length sizes the input
     * filter.
     */
    public static LockDialogFragment newInstance(String password) {
        LockDialogFragment fragment = new LockDialogFragment();
        fragment.password = password;
        return fragment;
    }

    @Override
    public final void v(Bundle savedInstanceState) {
        super.v(savedInstanceState);
        R();
    }

    @Override
    public final View w(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_lock, container, false);

        passwordField = view.findViewById(R.id.et_pass);
        okButton = view.findViewById(R.id.btn_ok);

        // Input is capped at the stored password's length. An empty password allows no input at
        // all.
        passwordField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(password.length())});

        okButton.setOnClickListener(new com.google.android.material.datepicker.m_2(5, this));
        return view;
    }
}
