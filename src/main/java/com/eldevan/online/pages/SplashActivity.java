/*
 * Startup screen that decides where the app goes next. onCreate stops early unless this activity
 * is the task root and NativeGuard.arm succeeds, then prepares the logo as a remote-control
 * target, records the device type once, and either asks for storage permission or goes straight to
 * initSettings; the permission result also leads to initSettings, whatever was granted.
 * initSettings stores language, subtitle size and the bundled language list, then hands on to
 * onAppInfoLoadedFallback. onAppInfoLoaded either shows an expiry notice or calls openPlaylist,
 * and onCheckResult opens MainActivity or PlaylistActivity and finishes this screen.
 */
package com.eldevan.online.pages;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.UiModeManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import callbacks.ActionCallback;

import com.eldevan.online.R;
import com.eldevan.online.app.MyApp;
import com.eldevan.online.base.BaseActivity;
import com.eldevan.online.base.NativeGuard;
import com.eldevan.online.base.RemoteLogoClick;
import com.eldevan.online.base.RemoteLogoFocus;
import com.eldevan.online.base.RemoteUrlConfig;
import com.eldevan.online.base.helper.ApiHelper;
import com.eldevan.online.models.AppInfoModel;
import com.eldevan.online.models.DataRequestBody;
import com.eldevan.online.models.LanguageModel;
import com.eldevan.online.pages.playlist.PlaylistActivity;
import com.google.gson.Gson;

import app.settings.ConfirmDialogFragment;

import utils.ViewUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import pl.droidsonroids.gif.GifImageView;

import com.eldevan.online.util.AppUtils;

@SuppressLint("CustomSplashScreen")
public class SplashActivity extends BaseActivity {
    // ── Fields ───────────────────────────────────────────────────────────────
    public GifImageView     loaderView;
    /**
     * Replaced by initSettings with the list parsed from the assets; it stays empty if that
     * parsing throws.
     */
    public List<LanguageModel> languageList = new ArrayList<>();
    /**
     * Position in appInfo.getResult() of the playlist to open; reread from
     * ApiHelper.getPlaylistIndex on every openPlaylist call.
     */
    public int selectedUrlIndex = 0;
    // ── BaseActivity overrides ───────────────────────────────────────────────

    @Override
    public final void onLoadCompleted() {
        // No UI action needed here
    }

    @Override
    public final void showLoader() {
        // Showing the loader also pulls focus to the logo; while the loader is visible,
        // dispatchKeyEvent treats center and enter as a logo tap and back as leaving for
        // PlaylistActivity.
        loaderView.setVisibility(View.VISIBLE);
        View logoImage = findViewById(R.id.logo_image);

        if (logoImage != null) {
            // Ensure it can be focused
            logoImage.setFocusable(true);
            logoImage.setFocusableInTouchMode(true);
            logoImage.setClickable(true);

            // Request focus on the logo
            logoImage.requestFocus();
        }

    }

    @Override
    public final void hideLoader() {
        loaderView.setVisibility(View.GONE);
    }

    @Override
    public final void onAppInfoLoaded(AppInfoModel appInfo) {
        wordModels = ApiHelper.getWordModels(this);
        retryCount = 0;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long expiredDate = 0;
        // If the date is missing or malformed the exception is swallowed and expiredDate stays 0,
        // which reads as long past, so the ended branch below is taken unless the account has full
        // access.
        try { expiredDate = sdf.parse(appInfo.getExpiredDate()).getTime(); } catch (Exception ignored) {}

        // 604800000 ms is 7 days; isExpired is true when the expiry date is past or less than 7
        // days away and the account lacks full access, so the notice appears before the real end.
        boolean isExpired = expiredDate - new Date().getTime() < 604800000L
                && !AppUtils.hasFullAccess(appInfo);
        // True only for an expiry still ahead but within 7 days; it picks the remaining-days
        // message over the ended message.
        boolean expiresIn7Days = expiredDate - new Date().getTime() > 0
                && expiredDate - new Date().getTime() < 604800000L;

        if (isExpired) {
            if (expiresIn7Days) {
                // Whole days, truncated: an expiry 3.5 days ahead (302,400,000 ms) gives 302400000
                // / 1000 / 3600 / 24 = 84 / 24 = 3.
                int daysRemaining = (int) ((expiredDate - new Date().getTime()) / 1000 / 3600 / 24);
                // Puts the day count in place of the first %s% in the text; replaceFirst takes a
                // regular expression, and this pattern matches literally.
                String expireDate = wordModels.getSub_remaining().replaceFirst("%s%", String.valueOf(daysRemaining));
                // The no-playlist text is used when there are no playlists or the first one has id
                // "0".
                String description = (appInfo.getResult().isEmpty()
                        || ((AppInfoModel.UrlModel) appInfo.getResult().get(0)).getId().equalsIgnoreCase("0"))
                        ? wordModels.getNo_playlist_description()
                        : wordModels.getTo_add_manage();
                showExpired(expireDate, appInfo.getResult().size(), description);
            } else {
                String message = appInfo.getIs_trial() == 1 ? wordModels.getTrial_ended() : wordModels.getTv_mac_expired();
                // The title depends on is_trial being 1, the description is built from the price
                // text, and -1 is passed as the count, unlike the remaining-days case, which
                // passes the playlist count.
                showExpired(message, -1, wordModels.getTo_continue() + " $" + appInfo.getPrice() + " " + wordModels.getVia_website());
            }
        } else {
            if (!appInfo.getResult().isEmpty()) {
                openPlaylist();
            } else {
                // Not expired but with no playlists: the notice is shown with an empty title and
                // count 0.
                showExpired("", 0, wordModels.getNo_playlist_description());
            }
        }
    }

    @Override
    public final void openPlaylist() {
        selectedUrlIndex = ApiHelper.getPlaylistIndex(this);

        try {
            // Loads the stored playlist directly only when there is at least one entry and either
            // the device is Amazon, the account has full access, or the first entry's id is not
            // "0"; otherwise the user is sent to PlaylistActivity.
            if (appInfo != null
                    && appInfo.getResult() != null
                    && !appInfo.getResult().isEmpty()
                    && (AppUtils.isAmazonDevice() || AppUtils.hasFullAccess(appInfo)
                    || !((AppInfoModel.UrlModel) appInfo.getResult().get(0)).getId().equalsIgnoreCase("0"))) {

                // An index outside the list throws inside the try; the exception is swallowed and
                // control falls through to PlaylistActivity.
                loadPlaylist((AppInfoModel.UrlModel) appInfo.getResult().get(selectedUrlIndex));
                return;
            }
        } catch (Exception ignored) {}

        startActivity(new Intent(this, PlaylistActivity.class));
        finish();
    }

    @Override
    public final void onCheckResult(boolean isValid) {
        hideLoader();
        if (isValid) {
            // The timestamp is stored in seconds, and only when a refresh interval is set.
            if (appHelper.getRefreshInterval() != 0) {
                long now = System.currentTimeMillis() / 1000;
                SharedPreferences.Editor editor = appHelper.prefs.edit();
                editor.putLong("last_playlist_date", now);
                editor.apply();
            }
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP removes activities above an existing MainActivity in the task instead of
            // stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            loaderView.setVisibility(View.GONE);
            Toast.makeText(this, wordModels.getPlaylist_is_not_working(), Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, PlaylistActivity.class));
        }
        // Runs on both paths, so the splash screen does not stay in the back stack.
        finish();
    }
    @Override
    public final void onRequestBodyReady(DataRequestBody requestBody) {
        // not used here
    }
    // ── App settings ─────────────────────────────────────────────────────────

    public final void initSettings() {
        // A stored language is kept; without one, the device locale's language code is saved.
        if (appHelper.getLanguage() != null) {
            appHelper.getLanguage();
        } else {
            String lang = Locale.getDefault().getLanguage();
            appHelper.setLanguageCode(lang);
        }

        // Defaults are chosen only while no size is stored (0): 21 on mobile, 12 otherwise, and 16
        // on Amazon devices, which overrides the earlier choice.
        if (appHelper.getSubtitleSize() == 0) {
            if (ApiHelper.isMobileDevice(this)) {
                appHelper.setSubtitleSize(21);
            } else {
                appHelper.setSubtitleSize(12);
            }
            if (AppUtils.isAmazonDevice()) {
                appHelper.setSubtitleSize(16);
            }
        }

        ((MyApp) getApplicationContext()).permitAllThreadPolicy();
        ((MyApp) getApplicationContext()).loadVersionName();

        try {
            Gson gson = new Gson();
            languageList = new ArrayList<>();
            String jsonString = "";

            try {
                // available() is taken as the full size of the asset, and the file is read into
                // that buffer with a single read call.
                InputStream is = getAssets().open("languages.json");
                byte[] buffer = new byte[is.available()];
                is.read(buffer);
                is.close();
                jsonString = new String(buffer, StandardCharsets.UTF_8);
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            Type listType = new LanguageListToken().type;
            // A parse failure is swallowed by the outer catch, leaving languageList as the empty
            // list created above and no language_model written.
            languageList = gson.fromJson(jsonString, listType);
            SharedPreferences.Editor editor = appHelper.prefs.edit();
            editor.putString("language_model", appHelper.gson.toJson(languageList));
            editor.apply();

        } catch (Exception ignored) {}

        // The texts just saved: BaseActivity read them before a first start had any
        wordModels = ApiHelper.getWordModels(this);
        onAppInfoLoadedFallback();
    }

    // ── Key events ───────────────────────────────────────────────────────────

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are handled here, so each press acts once; key-up events get the
        // default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();

            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                    || keyCode == KeyEvent.KEYCODE_ENTER) {

                // While loading, center and enter are consumed as a tap on the logo, whatever view
                // has focus.
                if (loaderView != null && loaderView.getVisibility() == View.VISIBLE) {
                    RemoteUrlConfig.handleLogoTap(this);
                    return true;
                }
            }

            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // Back during loading leaves for PlaylistActivity instead of opening the exit
                // dialog.
                if (loaderView.getVisibility() == View.VISIBLE) {
                    backPressed = true;
                    startActivity(new Intent(this, PlaylistActivity.class));
                    finish();
                    return true;
                }
                backPressed = true;
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = ViewUtils.beginTransaction(fm, fm);
                // Back toggles the exit dialog: if one is already showing under this tag it is
                // removed, otherwise a new one is shown.
                Fragment prev = fm.findFragmentByTag("fragment_exit");
                if (prev != null) {
                    utils.ViewUtils.removeAndCommit(fragmentTransaction, prev, null, false);
                    return true;
                }
                ConfirmDialogFragment exitDialogFragment = ConfirmDialogFragment.newInstance(
                        wordModels.getExit(),
                        wordModels.getExit_description(),
                        wordModels.getStr_yes(),
                        wordModels.getNo()
                );
                // The dialog's answer goes to an ActionCallback built with code 11 and this
                // activity.
                exitDialogFragment.listener = new ActionCallback(11, this);
                exitDialogFragment.show(fm, "fragment_exit");
                return true;
            }
        }
        // Other keys, and center or enter while the loader is hidden, get the default dispatch.
        return super.dispatchKeyEvent(event);
    }

    // ── Lifecycle ────────────────────────────────────────────────────────────

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only continue when this activity is the task root.
        if (!isTaskRoot()) {
            // A splash started on top of an existing task closes at once instead of running the
            // startup flow again.
            finish();
            return;
        }

        // If arm returns false the activity closes before any layout is set.
        if (!NativeGuard.arm(this)) {
            finish();
            return;
        }

        setContentView(R.layout.activity_splash);

        // Remote-control logo tap target.
        View logoImage = findViewById(R.id.logo_image);
        if (logoImage != null) {
            logoImage.setFocusable(true);
            logoImage.setFocusableInTouchMode(true);
            logoImage.setClickable(true);
            logoImage.setOnClickListener(new RemoteLogoClick());
            logoImage.setOnFocusChangeListener(new RemoteLogoFocus());
            logoImage.requestFocus();
        }

        RemoteUrlConfig.applySaved(this);

        AppUtils.initialize(this);

        // This must be assigned before showLoader, hideLoader or key handling touch it.
        loaderView = findViewById(R.id.image_loader);
        TextView txtResolution = findViewById(R.id.txt_resolution);
        txtResolution.setText("");

        // ── Device type detection ──────────────────────────────────────────
        if (appHelper.getDeviceType() == null) {
            // Detection runs only while no device type is stored, so the value found on the first
            // start is reused afterwards.
            boolean isTV = false;

            UiModeManager uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
            // Television UI mode decides at once; otherwise the HDMI switch state file is tried at
            // two paths, and a value above 0 means TV.
            if (uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
                isTV = true;
            } else {
                File hdmiStateFile = new File("/sys/devices/virtual/switch/hdmi/state");
                if (!hdmiStateFile.exists()) {
                    hdmiStateFile = new File("/sys/class/switch/hdmi/state");
                }
                try {
                    // Scanner throws if the file is missing or holds no integer; the catch ignores
                    // that and isTV stays false.
                    Scanner scanner = new Scanner(hdmiStateFile);
                    if (scanner.nextInt() > 0) isTV = true;
                    scanner.close();
                } catch (Exception ignored) {}

                if (!isTV && !AppUtils.isAmazonDevice()) {
                    Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    List<ResolveInfo> matches = getPackageManager().queryIntentActivities(captureIntent, 0);
                    // As a last check, a device with no camera-capture app, or with USB host and
                    // ethernet but no touchscreen, counts as a TV.
                    if (matches.size() <= 0
                            || (getPackageManager().hasSystemFeature(PackageManager.FEATURE_USB_HOST)
                            && getPackageManager().hasSystemFeature(PackageManager.FEATURE_ETHERNET)
                            && getResources().getConfiguration().touchscreen == Configuration.TOUCHSCREEN_NOTOUCH)) {
                        isTV = true;
                    }
                }
            }

            // Amazon devices are stored as "amazon" whatever the checks found.
            if (AppUtils.isAmazonDevice()) {
                appHelper.setDeviceType("amazon");
            } else {
                appHelper.setDeviceType(isTV ? "tv" : "mobile");
            }
        }

        ((MyApp) getApplicationContext()).permitAllThreadPolicy();
        ((MyApp) getApplicationContext()).loadVersionName();

        List<String> permissions = new ArrayList<>();
        List<String> requestedPermissions = new ArrayList<>();

        // ── Request WRITE permission ───────────────────────────────────────
        boolean permissionStorage = true;

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestedPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissionStorage = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!permissionStorage) {
            permissions.add("READ / WRITE SD CARD");
        }

        // With storage permission missing, settings wait for onRequestPermissionsResult; otherwise
        // they load now.
        if (!requestedPermissions.isEmpty()) {
            requestPermissions(requestedPermissions.toArray(new String[0]), 124);
        } else {
            initSettings();
        }
    }

    // ── Permission result ────────────────────────────────────────────────────

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // initSettings runs whatever the request code or grant results, so a denied permission
        // does not stop startup.
        initSettings();
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
