/*
 * Presents the subscription dialog: notice text, MAC address and device key with copy buttons,
 * login inputs, and an optional payment. onCreateView binds all views, loads AppInfoModel through
 * AppHelper and wires every button to ActionClickListener, which reads these public fields back. A
 * payment confirmation goes out through sendPaymentRequest, and its reply arrives in onResponse.
 * On a confirmed status, onResponse marks the stored app info as paid and passes it to the
 * activity; otherwise it resends until the retry limit. The caller sets context, activityHolder,
 * state and the two texts before showing the dialog.
 */
package app.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.eldevan.online.R;
import app.misc.DispatchWrapper;
import app.misc.RequestCallback;
import com.eldevan.online.app.MyApp;
import com.eldevan.online.base.BaseActivity;
import com.eldevan.online.base.ParentalControl;
import com.eldevan.online.base.RemoteLogoClick;
import com.eldevan.online.base.RemoteLogoFocus;
import com.eldevan.online.base.helper.ApiHelper;
import com.eldevan.online.base.helper.AppHelper;
import com.eldevan.online.base.helper.BillingManager;
import com.eldevan.online.models.AppInfoModel;
import com.eldevan.online.models.DataRequestBody;
import com.eldevan.online.models.WordModels;

import com.eldevan.online.util.AppUtils;
import callbacks.ItemCallback;
import crypto.CryptoUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionFragment extends DialogFragment implements RequestCallback {

    /**
     * A value of -1 changes the continue button's label; any other value leaves it as "LOGIN".
     */
    public int state = 0;
    public Context context;
    public ItemCallback activityHolder;
    public View progressBar;
    public TextView messageView;
    public TextView subscriptionView;
    public TextView descriptionView;
    public TextView macAddressLabel;
    public TextView macAddressView;
    public TextView deviceKeyLabel;
    public TextView deviceKeyView;
    public AppInfoModel appInfo;
    /**
     * Optional title and body from the caller; null or empty keeps the notice text from appInfo.
     */
    public String primaryText;
    public String secondaryText;
    public Button continueButton;
    public Button reloadButton;
    public Button cancelButton;
    public Button payButton;
    public WordModels words = new WordModels();
    /**
     * Counts payment sends; sendPaymentRequest raises it and onResponse reads it to cap resends.
     */
    public int retryCount = 0;
    public BillingManager billingHelper;
    public AppHelper prefsHelper;
    public EditText usernameInput;
    public EditText passwordInput;
    public EditText nameInput;
    public CompoundButton modeToggle;

    /**
     * Sends the payment confirmation with six digests of the device id, each combined with the
     * timestamp and/or the app key, alongside a payload of device model, price and app type.
     */
    public final void sendPaymentRequest() {
        // Joins app type and version with an underscore.
        String appKey = prefsHelper.getAppType() + "_" + MyApp.appVersion;
        long timeStamp = System.currentTimeMillis();

        // Operator precedence multiplies first, then both numbers are appended as text, not added:
        // for a timestamp of 1000 the input is the device id followed by "1000" and "2000".
        String sign = CryptoUtils.sha256Hex(AppUtils.getDeviceId(requireContext()) + timeStamp + 2 * timeStamp);
        // Line breaks are stripped from every digest before it is sent.
        String sign1 = sign.replaceAll("[\\n\\r]", "");

        sign = CryptoUtils.sha256Hex(AppUtils.getDeviceId(requireContext()) + "___" + appKey);
        String sign2 = sign.replaceAll("[\\n\\r]", "");

        sign = CryptoUtils.sha256Hex(AppUtils.getDeviceId(requireContext()) + "___" + appKey + "__" + timeStamp);
        String sign3 = sign.replaceAll("[\\n\\r]", "");

        sign = CryptoUtils.sha256Hex(AppUtils.getDeviceId(requireContext()) + timeStamp);
        String sign4 = sign.replaceAll("[\\n\\r]", "");

        sign = CryptoUtils.sha256Hex(AppUtils.getDeviceId(requireContext()));
        String sign5 = sign.replaceAll("[\\n\\r]", "");

        sign = CryptoUtils.md5Hex(AppUtils.getDeviceId(requireContext()));
        String sign6 = sign.replaceAll("[\\n\\r]", "");

        String data = CryptoUtils.buildPaymentPayload(AppUtils.getDeviceModel(requireContext()), appInfo.getPrice(), prefsHelper.getAppType());

        // Request type 4000 lets onResponse recognise the reply; the "%s%" placeholder in the URL
        // format is replaced by the pay path from appInfo.
        CryptoUtils.sendRequest(this, 4000, new DataRequestBody(data),
                ParentalControl.paymentUrlFormat.replace("%s%", appInfo.getPay().getPath()),
                sign1, sign2, sign3, sign4, sign5, sign6);

        // Raised after every send, including resends: the first send leaves 1, so the below-3
        // check in onResponse allows at most two resends, three sends in total.
        retryCount++;
    }

    @Override
    public final void onResponse(DataRequestBody body, int requestType) {
        try {
            // A null body, another request type or null data is ignored and triggers no retry.
            if (body != null && requestType == 4000 && body.getData() != null) {
                String decrypted = CryptoUtils.decryptData(body.getData());

                try {
                    JSONObject json = new JSONObject(decrypted);

                    // The comparison ignores case, so "TRUE" also counts; a missing status or any
                    // other value goes to the else branch.
                    if (json.has("status") && json.getString("status").equalsIgnoreCase("true")) {
                        // is_trial 2 is the value onCreateView checks to hide the pay button.
                        appInfo.setIs_trial(2);
                        appInfo.setIs_google_pay(true);

                        SharedPreferences.Editor editor = prefsHelper.prefs.edit();
                        editor.putBoolean("is_changed", true);
                        editor.apply();

                        // Persisted so that the next load in onCreateView sees the paid state.
                        prefsHelper.saveAppInfo(appInfo);
                        payButton.setVisibility(View.GONE);

                        // getActivity() may be null, in which case only the stored copy is updated.
                        BaseActivity baseActivity = (BaseActivity) getActivity();
                        if (baseActivity != null) {
                            baseActivity.applyAppInfo(appInfo);
                        }
                    } else {
                        // Throwing sends a rejection into the same outer catch as decrypt and
                        // parse failures, so all three lead to a retry.
                        throw new RuntimeException(new Exception());
                    }
                } catch (JSONException ignored) {
                    throw new RuntimeException(new Exception());
                }
            }
        } catch (Exception ignoredException) {
            // Failed or rejected payment confirmations are retried a few times.
            if (retryCount < 3) {
                sendPaymentRequest();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subscription_test, container, false);
        CompoundButton autoToggle;

        // Falls back to the hosting activity when the caller didn't assign context.
        if (context == null) {
            context = getActivity();
        }
        if (context == null) {
            // Without a context, nothing is bound or wired and the bare inflated layout is
            // returned.
            return view;
        }
        prefsHelper = new AppHelper(context, 0);
        words = ApiHelper.getWordModels(context);

        View logo = view.findViewById(R.id.logo_image);
        appInfo = prefsHelper.getAppInfo();
        // A missing stored record is replaced by an empty model so that the getters below can be
        // called.
        if (appInfo == null) {
            appInfo = new AppInfoModel();
        }
        if (logo != null) {
            // Makes the logo reachable by remote focus as well as by touch.
            logo.setFocusable(true);
            logo.setFocusableInTouchMode(true);
            logo.setClickable(true);
            logo.setOnClickListener(new RemoteLogoClick());
            logo.setOnFocusChangeListener(new RemoteLogoFocus());
        }
        descriptionView = view.findViewById(R.id.txt_description);
        subscriptionView = view.findViewById(R.id.txt_subscription);
        macAddressView = view.findViewById(R.id.txt_mac_address);
        deviceKeyView = view.findViewById(R.id.txt_device_key);
        deviceKeyLabel = view.findViewById(R.id.str_device_key);
        continueButton = view.findViewById(R.id.btn_continue);
        reloadButton = view.findViewById(R.id.btn_reload);
        cancelButton = view.findViewById(R.id.btn_cancel);
        macAddressLabel = view.findViewById(R.id.str_mac_address);
        payButton = view.findViewById(R.id.btn_pay);
        modeToggle = view.findViewById(R.id.unchecked);
        usernameInput = view.findViewById(R.id.et_username);
        passwordInput = view.findViewById(R.id.et_password);
        nameInput = view.findViewById(R.id.et_name);
        // The name field and its wrapper start hidden; the toggle below decides the final
        // visibility.
        nameInput.setVisibility(View.GONE);
        if (nameInput.getParent() instanceof View) {
            ((View) nameInput.getParent()).setVisibility(View.GONE);
        }

        // The listener is attached before setChecked so that a state change runs it; checked shows
        // the name field and hides username and password along with their parents.
        modeToggle.setOnCheckedChangeListener(new VisibilityToggleListener(usernameInput, passwordInput, nameInput));
        modeToggle.setChecked(true);

        autoToggle = view.findViewById(R.id.auto);
        if (autoToggle != null) {
            // Reads run_at_startup from the vulture_startup preferences, off by default;
            // StartupSwitchListener receives this fragment.
            SharedPreferences prefs = context.getSharedPreferences("vulture_startup", Context.MODE_PRIVATE);
            autoToggle.setChecked(prefs.getBoolean("run_at_startup", false));
            autoToggle.setOnCheckedChangeListener(new StartupSwitchListener(this));
        }

        messageView = view.findViewById(R.id.str_link);
        progressBar = view.findViewById(R.id.progress_bar);

        TextView scanCodeLabel = view.findViewById(R.id.str_scan_code);
        scanCodeLabel.setText(words.getScan_qr_code());

        // The label is assigned several times and the last matching assignment wins: with state -1
        // it goes "LOGIN", then OK or Open website, then Exit, so it always ends as Exit.
        continueButton.setText("LOGIN");
        cancelButton.setText(words.getCancel());
        deviceKeyLabel.setText(words.getDevice_key());

        if (state == -1) {
            if (ApiHelper.isTvDevice(context)) {
                continueButton.setText(words.getOk());
            } else {
                continueButton.setText(words.getOpen_website());
            }
        }
        payButton.setText(words.getPay_with_google_pay());
        reloadButton.setText(words.getReload());

        ImageView qrImage = view.findViewById(R.id.image_qr);

        ImageView copyMacButton = view.findViewById(R.id.imCopyMac);
        // Code 4 copies the MAC text; code 5 falls to ActionClickListener's default case and
        // copies the device key.
        copyMacButton.setOnClickListener(new ActionClickListener(this, 4));

        ImageView copyKeyButton = view.findViewById(R.id.imCopyKey);
        copyKeyButton.setOnClickListener(new ActionClickListener(this, 5));

        subscriptionView.setText(appInfo.getNotitial());
        descriptionView.setText(appInfo.getNoticontent());
        // The caller's title and text (why the screen opened), when given, take the notice's place
        if (primaryText != null && !primaryText.isEmpty()) subscriptionView.setText(primaryText);
        if (secondaryText != null && !secondaryText.isEmpty()) descriptionView.setText(secondaryText);
        macAddressView.setText(prefsHelper.getMacAddress());
        String deviceKey = "";
        try {
            // getString throws ClassCastException if the key holds a non-string value; the catch
            // keeps the empty default.
            deviceKey = prefsHelper.prefs.getString("device_key", "");
        } catch (Exception ignored) {
        }
        deviceKeyView.setText(deviceKey);
        macAddressLabel.setText(words.getMac_address());

        if (state == -1) {
            continueButton.setText(words.getExit());
        }

        continueButton.setOnClickListener(new ActionClickListener(this, 0));
        cancelButton.setOnClickListener(new ActionClickListener(this, 1));
        reloadButton.setOnClickListener(new ActionClickListener(this, 2));

        // Continue takes the initial focus for remote navigation.
        continueButton.requestFocus();

        // requireActivity throws if the fragment is no longer attached at this point;
        // BillingManager receives a DispatchWrapper that wraps this fragment.
        billingHelper = new BillingManager(
                requireActivity(),
                new DispatchWrapper(
                        29,
                        this
                )
        );
        payButton.setOnClickListener(new ActionClickListener(this, 3));

        // Parsed in the default time zone, so the date means local midnight of that day.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        long expiredTime = 0L;
        // A missing or malformed date leaves expiredTime at 0, so the difference is negative and
        // the time test never hides the button; only the pay config decides.
        try {
            expiredTime = dateFormat.parse(appInfo.getExpiredDate()).getTime();
        } catch (Exception ignored) {
        }

        // The pay button is only offered within seven days of expiry for non-paid installs.
        if (appInfo != null) {
            // 604800000 ms is 7 × 24 × 3600 × 1000. Expiry 10 days ahead gives about 864000000,
            // which is larger, so the button is hidden; 3 days ahead gives about 259200000, so it
            // is shown if pay is enabled.
            if (appInfo.getIs_trial() == 2 || (expiredTime - new Date().getTime()) > 604800000L) {
                payButton.setVisibility(View.GONE);
            } else {
                // A missing pay config counts the same as a disabled one.
                int payVisibility = (appInfo.getPay() == null || !appInfo.getPay().isEnabled()) ? View.GONE : View.VISIBLE;
                payButton.setVisibility(payVisibility);
            }
        }

        // Checked last, so it overrides every case above.
        if (AppUtils.isPaymentDisabled()) {
            payButton.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart, when the dialog and its window exist; the transparent background lets
        // the layout draw its own edges, and MATCH_PARENT on both axes makes the dialog fill the
        // screen.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT)
                );

                dialogWindow.setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
            }
        }
    }
}
