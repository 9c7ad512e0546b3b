/*
 * Handles the parental PIN dialog's buttons: action 0 validates the three fields and sends a PIN
 * change request, and any other action closes the dialog. Validation stops at the first failing
 * check and marks only that field. A passing entry builds six hash tokens from the device id,
 * appKey and the current time, puts the new PIN in savedPassword, and sends an encoded JSON body.
 * The fragment is passed as the callback, so ParentPasswordFragment.onResponse finishes the flow.
 */
package app.settings;

import android.view.View;

import com.eldevan.online.app.MyApp;
import com.eldevan.online.base.ParentalControl;
import com.eldevan.online.models.DataRequestBody;

import crypto.CryptoUtils;
import com.eldevan.online.util.AppUtils;

import org.json.JSONObject;

public final class PasswordSaveClickListener implements View.OnClickListener {
    public final int action;
    public final ParentPasswordFragment fragment;

    public PasswordSaveClickListener(ParentPasswordFragment parentPasswordFragment, int action) {
        this.action = action;
        this.fragment = parentPasswordFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
        case 0: {
            // The checks run in this order: current empty, new empty, new not 4 characters,
            // confirm empty, current not matching the saved PIN, confirm not matching new.
            if (fragment.passwordInput.getText().toString().isEmpty()) {

                fragment.passwordInput.setError(fragment.strings.getParent_pass_cant_empty());
                return;
            }
            if (fragment.newPasswordInput.getText().toString().isEmpty()) {

                fragment.newPasswordInput.setError(fragment.strings.getNew_pass_cant_empty());
                return;
            }
            // Only the character count is tested, so "12345" fails while "abcd" passes.
            if (fragment.newPasswordInput.getText().toString().length() != 4) {

                fragment.newPasswordInput.setError(fragment.strings.getNew_pass_length());
                return;
            }
            if (fragment.confirmPasswordInput.getText().toString().isEmpty()) {

                fragment.confirmPasswordInput.setError(fragment.strings.getConfirm_pass_cant_empty());
                return;
            }

            // equalsIgnoreCase makes letter case irrelevant both for the current-PIN check and for
            // the confirmation match.
            if (!fragment.savedPassword.equalsIgnoreCase(fragment.passwordInput.getText().toString())) {

                fragment.passwordInput.setError(fragment.strings.getPass_incorrect());
                return;
            }
            if (!fragment.newPasswordInput.getText().toString().equalsIgnoreCase(fragment.confirmPasswordInput.getText().toString())) {

                fragment.confirmPasswordInput.setError(fragment.strings.getConfirm_pass_not_matched());
                return;
            }

            // request tokens derived from the device id, the app key and the current time
            long currentTimeMillis = System.currentTimeMillis();
            // 2L * currentTimeMillis is computed first and then concatenation runs left to right,
            // so device id "d" and time 1000 hash the string "d10002000". Line breaks are stripped
            // from each hex digest.
            String checksumToken = CryptoUtils.sha256Hex(AppUtils.getDeviceId(fragment.requireContext()) + currentTimeMillis + 2L * currentTimeMillis).replaceAll("[\\n\\r]", "");
            String appKeyToken = CryptoUtils.sha256Hex(AppUtils.getDeviceId(fragment.requireContext()) + "___" + fragment.appKey).replaceAll("[\\n\\r]", "");
            String timedAppKeyToken = CryptoUtils.sha256Hex(AppUtils.getDeviceId(fragment.requireContext()) + "___" + fragment.appKey + "__" + currentTimeMillis).replaceAll("[\\n\\r]", "");
            String timeToken = CryptoUtils.sha256Hex(AppUtils.getDeviceId(fragment.requireContext()) + currentTimeMillis).replaceAll("[\\n\\r]", "");
            String deviceToken = CryptoUtils.sha256Hex(AppUtils.getDeviceId(fragment.requireContext())).replaceAll("[\\n\\r]", "");
            String deviceKeyToken = CryptoUtils.md5Hex(AppUtils.getDeviceId(fragment.requireContext())).replaceAll("[\\n\\r]", "");
            // savedPassword changes before the request is sent. onResponse stores this value, and
            // puts the saved password back when the request fails.
            fragment.savedPassword = fragment.newPasswordInput.getText().toString();
            String macAddress = fragment.preferenceHelper.getMacAddress();
            String parentControl = fragment.savedPassword;
            String appType = fragment.preferenceHelper.getAppType();
            String version = MyApp.appVersion;
            JSONObject json = new JSONObject();
            // A put that throws is ignored, so the body is sent with whatever keys were added
            // before it.
            try {
                json.put("mac_address", macAddress);
                json.put("parent_control", parentControl);
                json.put("app_type", appType);
                json.put("version", version);

            }
            catch (Exception exception) {
            }

            String body = CryptoUtils.encodeBody(json);
            CryptoUtils.sendRequest(fragment, 3000, new DataRequestBody(body), ParentalControl.parentControlUrl, checksumToken, appKeyToken, timedAppKeyToken, timeToken, deviceToken, deviceKeyToken);
            return;
        }
        default: 

            this.fragment.dismiss();
        }
    }
}
