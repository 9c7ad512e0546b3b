/*
 * Shows the current account and app status in a title-less dialog, filled from the app info and
 * login data stored in AppHelper. Labels come from the localized WordModels and values from the
 * stored models, so the dialog only reflects what was saved before it opened. The root view, the
 * account row and the pay button each get an AccountClickListener, told apart by the codes 0, 2
 * and 1. The pay button is hidden in both status branches and again when payments are disabled.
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

import callbacks.DialogHandler;
import com.eldevan.online.R;
import com.eldevan.online.base.helper.ApiHelper;
import com.eldevan.online.base.helper.AppHelper;
import com.eldevan.online.models.AppInfoModel;
import com.eldevan.online.models.LoginModel;
import com.eldevan.online.models.WordModels;
import com.eldevan.online.pages.MainActivity;
import com.eldevan.online.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AccountFragment extends DialogFragment {
    public AppHelper session;
    public AppInfoModel appInfo;
    public LoginModel loginInfo;
    public DialogHandler dialogHandler;
    public TextView accountLabel;
    public TextView usernameLabel;
    public TextView macLabel;
    public TextView stateLabel;
    public TextView expireLabel;
    public TextView playlistExpireLabel;
    public TextView deviceKeyLabel;
    public TextView usernameValue;
    public TextView connectionsValue;
    public TextView maxConnectionsValue;
    public TextView macValue;
    public TextView stateValue;
    public TextView expireValue;
    public TextView playlistExpireValue;
    public TextView deviceKeyValue;
    public WordModels words = new WordModels();
    public Button payButton;
    public View accountView;
    public MainActivity activity;
    /**
     * Parsed expiry date in epoch milliseconds. It stays 0 when the stored date is missing or
     * unparseable, so the "more than a week left" test below fails and the state falls to free
     * trial.
     */
    public long expiryMillis = 0;
    /**
     * Day-level pattern that the stored expiry string must match, e.g. "2030-01-31"; any other
     * shape throws in parse and is caught.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the dialog's title bar so the inflated layout fills the whole dialog.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account, container, false);
        
        // Initialize views
        accountLabel = view.findViewById(R.id.str_account);
        usernameLabel = view.findViewById(R.id.str_username);
        macLabel = view.findViewById(R.id.str_mac);
        stateLabel = view.findViewById(R.id.str_state);
        expireLabel = view.findViewById(R.id.str_expire);
        deviceKeyLabel = view.findViewById(R.id.str_device_key);
        TextView connectionsLabel = view.findViewById(R.id.str_connections);
        TextView maxConnectionsLabel = view.findViewById(R.id.str_max_connections);
        playlistExpireLabel = view.findViewById(R.id.str_playlist_expire);
        accountView = view.findViewById(R.id.view_click);
        
        usernameValue = view.findViewById(R.id.txt_username);
        macValue = view.findViewById(R.id.txt_mac);
        stateValue = view.findViewById(R.id.txt_state);
        expireValue = view.findViewById(R.id.txt_expire);
        deviceKeyValue = view.findViewById(R.id.txt_device_key);
        connectionsValue = view.findViewById(R.id.txt_connections);
        maxConnectionsValue = view.findViewById(R.id.txt_max_connections);
        playlistExpireValue = view.findViewById(R.id.txt_playlist_expire);
        
        // The second argument tells the shared AccountClickListener which control fired: 1 is the
        // account row, 2 the pay button, 0 the root view.
        accountView.setOnClickListener(new AccountClickListener(this, 1));
        payButton = view.findViewById(R.id.btn_pay);
        payButton.setOnClickListener(new AccountClickListener(this, 2));
        
        // Initialize session
        session = new AppHelper(activity,0);
        appInfo = session.getAppInfo();
        loginInfo = session.getLoginModel();

        view.setOnClickListener(new AccountClickListener(this, 0));
        
        // Set data
        if (session.isPlaylistMode()) {
            usernameValue.setText("");
            connectionsValue.setText("");
            maxConnectionsValue.setText("");
            playlistExpireValue.setText("");
        } else if (loginInfo != null) {
            usernameValue.setText(loginInfo.getUsername());
            connectionsValue.setText(loginInfo.getActive_cons());
            maxConnectionsValue.setText(loginInfo.getMax_connections());
            playlistExpireValue.setText(AppUtils.formatExpiryDate(loginInfo.getExp_date()));
        }

        try {
            expiryMillis = dateFormat.parse(appInfo.getExpiredDate()).getTime();
        } catch (Exception e) {
            expiryMillis = 0;
        }
        words = ApiHelper.getWordModels(activity);
        macValue.setText(session.getMacAddress());
        // Trial flag 2 always counts as active. Otherwise 604800000 ms is 7 × 24 × 3600 × 1000, so
        // the app shows as active only with more than seven days left. For example, an expiry 8
        // days away is about 691200000 ms ahead and passes, while 3 days fails.
        if (appInfo.getIs_trial() == 2 || expiryMillis - new Date().getTime() > 604800000L) {
            stateValue.setText(words.getActive());
            payButton.setVisibility(View.GONE);
        } else {
            stateValue.setText(words.getFree_trial());
            payButton.setVisibility(View.GONE);
        }
        // A second check on top of the branch above, so the button stays hidden whenever payments
        // are turned off globally.
        if (AppUtils.isPaymentDisabled()) payButton.setVisibility(View.GONE);
        try {
            expireValue.setText(appInfo.getExpiredDate());
        } catch (Exception e) {
            expireValue.setText(words.getUnlimited());
        }
        deviceKeyValue.setText(appInfo.getDevice_key());
       
        accountLabel.setText(words.getAccount());
        usernameLabel.setText(words.getUsername());
        macLabel.setText(words.getMac_address());
        expireLabel.setText(words.getExpire_date());
        stateLabel.setText(words.getApp_status());
        deviceKeyLabel.setText(words.getDevice_key());
        playlistExpireLabel.setText(words.getPlaylist_expire_date());
        // Appends the price to the localized label, e.g. a price of 9.99 gives the label text
        // followed by "($9.99)".
        payButton.setText(words.getPay_with_google_pay() + "($"+appInfo.getPrice()+")");
        
        return view;
    }
    
}
