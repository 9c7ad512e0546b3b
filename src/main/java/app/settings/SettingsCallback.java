/*
 * Serves several SettingsFragment needs from one class, with the kind given at construction
 * deciding what each call does. As an activity result callback it handles the return from the
 * unknown-sources settings screen and retries installing the downloaded APK. onSettingChanged
 * writes the option index picked in a dialog into the fragment's preferences under a key chosen by
 * kind. requestRefresh posts a fragment result to the parent fragment manager so listening pages
 * reload. The fragment builds it with kind 6 for its install launcher and kind 3 for the category
 * sort dialog.
 */
package app.settings;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import com.eldevan.online.app.MyApp;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import utils.MessageUtils;

import com.eldevan.online.util.AppUtils;

import listeners.SortListener;

import java.io.File;

// Callback shared by SettingsFragment's dialogs and launchers; kind selects what a call does.
public final class SettingsCallback implements ActivityResultCallback, SortListener {
        /**
         * Selects the branch in onSettingChanged and requestRefresh; a kind without its own case
         * takes the default branch.
         */
        public final int kind;
        public final SettingsFragment fragment;

        /** Key of the fragment result that asks the pages to reload their category lists. */
        public static final String REFRESH_RESULT = "settings_refresh";

        public SettingsCallback(SettingsFragment fragment, int kind) { this.fragment = fragment; this.kind = kind; }

        // Result of the "install unknown apps" settings screen: retry the install when allowed.
        @Override
        public void onActivityResult(Object result) {
            // Only RESULT_OK counts as permission granted; any other code is reported as denied.
            int resultCode = ((ActivityResult) result).getResultCode();
            if (resultCode == Activity.RESULT_OK) {
                // Same path rule as ApkDownloadTask: the external files directory on Android 11
                // and later, the external storage root before that.
                File file = new File(MessageUtils.concat(Environment.getExternalStorageDirectory() + "/", "com.eldevan.online.apk"));
                fragment.installApk(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? new File(MyApp.getInstance(fragment.requireContext()).getExternalFilesDir(null), "com.eldevan.online.apk") : file);
            } else {
                Toast.makeText(fragment.requireContext(), "Permission to install apps denied", Toast.LENGTH_SHORT).show();
            }
        }

        // Stores the option picked in a settings dialog.
        public void onSettingChanged(int index) {
            // Every branch commits with apply, so the write happens asynchronously and the method
            // returns at once.
            switch (kind) {
            case 0: { SharedPreferences.Editor editor = fragment.prefs.prefs.edit(); editor.putInt("live_order", index); editor.apply(); break; }
            // Index 0 stores list layout; any other index stores grid.
            case 1: { boolean isGrid = index != 0; SharedPreferences.Editor editor = fragment.prefs.prefs.edit(); editor.putBoolean("is_grid", isGrid); editor.apply(); break; }
            // Index 0 means a TV-type device, stored as amazon on Amazon devices and tv elsewhere;
            // any other index stores mobile.
            case 2: { if (index == 0) { if (AppUtils.isAmazonDevice()) { fragment.prefs.setDeviceType("amazon"); break; } fragment.prefs.setDeviceType("tv"); break; } fragment.prefs.setDeviceType("mobile"); break; }
            // Index 0 stores ts and any other index m3u8.
            case 5: { String format = index == 0 ? "ts" : "m3u8"; SharedPreferences.Editor editor = fragment.prefs.prefs.edit(); editor.putString("live_stream_format", format); editor.apply(); break; }
            // Only index 1 enables it; 0 or any other value disables it.
            case 7: { boolean allow = index == 1; SharedPreferences.Editor editor = fragment.prefs.prefs.edit(); editor.putBoolean("is_allow_protocol", allow); editor.apply(); break; }
            case 8: { SharedPreferences.Editor editor = fragment.prefs.prefs.edit(); editor.putInt("time_format", index); editor.apply(); break; }
            case 10: { SharedPreferences.Editor editor = fragment.prefs.prefs.edit(); editor.putInt("update_period", index); editor.apply(); break; }
            // Kinds without their own case, including 3 and 6, store the index under
            // external_player.
            default: { SharedPreferences.Editor editor = fragment.prefs.prefs.edit(); editor.putInt("external_player", index); editor.apply(); break; }
            }
        }

        @Override
        public void requestRefresh() {
            // Both branches post the same bundle, type 0 with refresh true, under REFRESH_RESULT.
            switch (kind) {
                case 3: {
                    Bundle result = new Bundle();
                    result.putInt("type", 0);
                    result.putBoolean("refresh", true);
                    // Set on the parent fragment manager, so listeners registered there under
                    // REFRESH_RESULT receive it.
                    fragment.getParentFragmentManager().setFragmentResult(REFRESH_RESULT, result);
                    break;
                }
                default: {
                    Bundle result = new Bundle();
                    result.putInt("type", 0);
                    result.putBoolean("refresh", true);
                    fragment.getParentFragmentManager().setFragmentResult(REFRESH_RESULT, result);
                    break;
                }
            }
        }
    }
