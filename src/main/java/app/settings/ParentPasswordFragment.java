/*
 * Shows a dialog that changes the parental-control PIN. onCreateView binds the three fields, loads
 * the current PIN into savedPassword, builds appKey and sets the localized labels. OK goes to
 * PasswordSaveClickListener, which validates the fields and sends the new PIN with this fragment
 * as the RequestCallback. onResponse then either stores savedPassword under the parent_control key
 * and closes the dialog, or reloads the stored PIN so savedPassword matches it again.
 */
package app.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.eldevan.online.app.MyApp;
import com.eldevan.online.base.helper.ApiHelper;
import com.eldevan.online.base.helper.AppHelper;
import com.eldevan.online.models.DataRequestBody;
import com.eldevan.online.models.WordModels;

import app.misc.RequestCallback;

public class ParentPasswordFragment extends DialogFragment implements RequestCallback {
    public Button cancelButton;
    public TextView confirmPasswordLabel;
    public EditText confirmPasswordInput;
    /**
     * Empty until onCreateView() builds it from app type and version.
     */
    public String appKey = "";
    public Button okButton;
    public EditText passwordInput;
    public EditText newPasswordInput;
    public AppHelper preferenceHelper;
    /**
     * Holds the stored PIN while the dialog is idle and the requested new PIN while a request is
     * pending. The OK listener compares the current-password field against it, ignoring case.
     */
    public String savedPassword = "";
    public WordModels strings = new WordModels();
    public TextView newPasswordLabel;
    public TextView passwordLabel;
    public TextView titleLabel;

    /**
     * A response counts as success when it and its status are non-null. The status value itself is
     * not inspected, and requestCode is not read.
     */
    @Override
    public final void onResponse(DataRequestBody resultModel, int requestCode) {
        try {
            if (resultModel != null && resultModel.getStatus() != null) {
                SharedPreferences.Editor editor = preferenceHelper.prefs.edit();
                // The PIN is written before the toast, so a throw later in this block leaves it
                // stored while the dialog stays open.
                editor.putString("parent_control", savedPassword);
                editor.apply();
                Toast.makeText(requireContext(), this.strings.getParent_pass_changed(), Toast.LENGTH_SHORT).show();
                this.passwordInput.setText("");
                this.newPasswordInput.setText("");
                this.confirmPasswordInput.setText("");
                dismiss();
                return;
            }
            // Not changed: the saved password stays the current one.
            this.savedPassword = this.preferenceHelper.getParentalPin();
            return;
        }
        catch (Exception exception) {
            return;
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(com.eldevan.online.R.layout.fragment_parent, viewGroup, false);
        this.titleLabel = view.findViewById(com.eldevan.online.R.id.txt_name);
        this.passwordLabel = view.findViewById(com.eldevan.online.R.id.str_password);
        this.newPasswordLabel = view.findViewById(com.eldevan.online.R.id.str_new_password);
        this.confirmPasswordLabel = view.findViewById(com.eldevan.online.R.id.str_confirm_password);
        this.passwordInput = view.findViewById(com.eldevan.online.R.id.et_password);
        this.newPasswordInput = view.findViewById(com.eldevan.online.R.id.et_new_password);
        this.confirmPasswordInput = view.findViewById(com.eldevan.online.R.id.et_confirm_password);
        this.okButton = view.findViewById(com.eldevan.online.R.id.btn_ok);
        this.cancelButton = view.findViewById(com.eldevan.online.R.id.btn_cancel);
        // Action 0 runs validation and the request; action 1 only dismisses.
        this.okButton.setOnClickListener(new PasswordSaveClickListener(this, 0));
        this.cancelButton.setOnClickListener(new PasswordSaveClickListener(this, 1));
        this.preferenceHelper = new AppHelper(requireContext(), 0);
        this.preferenceHelper.initialize();
        this.savedPassword = this.preferenceHelper.getParentalPin();
        // appKey is the app type, "_", then the version. For example, type "tv" and version
        // "2.1" give "tv_2.1".
        StringBuilder builder = new StringBuilder();
        builder.append(this.preferenceHelper.getAppType());
        builder.append("_");
        builder.append(MyApp.appVersion);
        this.appKey = builder.toString();
        this.strings = ApiHelper.getWordModels(requireContext());
        this.titleLabel.setText(this.strings.getParent_control());
        this.passwordLabel.setText(this.strings.getPassword());
        this.newPasswordLabel.setText(this.strings.getNet_pass());
        this.confirmPasswordLabel.setText(this.strings.getConfirm_password());
        this.okButton.setText(this.strings.getOk());
        this.cancelButton.setText(this.strings.getCancel());

        this.passwordInput.addTextChangedListener(new PasswordTextWatcher(this, 0));

        this.confirmPasswordInput.addTextChangedListener(new PasswordTextWatcher(this, 1));

        requireDialog().setOnKeyListener(new KeyHandler(this, 10));
        return view;
    }
}
