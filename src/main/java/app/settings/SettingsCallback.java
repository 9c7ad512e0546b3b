package app.settings;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import com.eldevan.online.app.MyApp;
import com.eldevan.online.base.helper.AppHelper;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import io.realm.internal.t_2;

import com.eldevan.online.util.AppUtils;

import listeners.SortListener;

import java.io.File;

// Callback shared by SettingsFragment's dialogs and launchers; kind selects what a call does.
public final class SettingsCallback implements ActivityResultCallback, SortListener {
        public final int kind;
        public final SettingsFragment fragment;

        /** Key of the fragment result that asks the pages to reload their category lists. */
        public static final String REFRESH_RESULT = "settings_refresh";

        public SettingsCallback(SettingsFragment fragment, int kind) { this.fragment = fragment; this.kind = kind; }

        // Result of the "install unknown apps" settings screen: retry the install when allowed.
        @Override
        public void onActivityResult(Object result) {
            int resultCode = ((ActivityResult) result).getResultCode();
            SettingsFragment settingsFragment = fragment;
            if (resultCode == Activity.RESULT_OK) {
                File file = new File(t_2.e(Environment.getExternalStorageDirectory() + "/", "com.eldevan.online.apk"));
                settingsFragment.installApk(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? new File(MyApp.getInstance(settingsFragment.requireContext()).getExternalFilesDir(null), "com.eldevan.online.apk") : file);
            } else {
                Toast.makeText(settingsFragment.requireContext(), "Permission to install apps denied", Toast.LENGTH_SHORT).show();
            }
        }

        // Stores the option picked in a settings dialog.
        public void onSettingChanged(int index) {
            switch (kind) {
            case 0: { AppHelper helper = fragment.prefs; android.content.SharedPreferences.Editor editor = helper.prefs.edit(); editor.putInt("live_order", index); editor.apply(); break; }
            case 1: { AppHelper helper = fragment.prefs; boolean isGrid = index != 0; android.content.SharedPreferences.Editor editor = helper.prefs.edit(); editor.putBoolean("is_grid", isGrid); editor.apply(); break; }
            case 2: { SettingsFragment settingsFragment = fragment; if (index == 0) { AppHelper helper = settingsFragment.prefs; if (AppUtils.isAmazonDevice()) { helper.setDeviceType("amazon"); break; } helper.setDeviceType("tv"); break; } settingsFragment.prefs.setDeviceType("mobile"); break; }
            case 5: { AppHelper helper = fragment.prefs; String format = index == 0 ? "ts" : "m3u8"; android.content.SharedPreferences.Editor editor = helper.prefs.edit(); editor.putString("live_stream_format", format); editor.apply(); break; }
            case 7: { AppHelper helper = fragment.prefs; boolean allow = index == 1; android.content.SharedPreferences.Editor editor = helper.prefs.edit(); editor.putBoolean("is_allow_protocol", allow); editor.apply(); break; }
            case 8: { AppHelper helper = fragment.prefs; android.content.SharedPreferences.Editor editor = helper.prefs.edit(); editor.putInt("time_format", index); editor.apply(); break; }
            case 10: { AppHelper helper = fragment.prefs; android.content.SharedPreferences.Editor editor = helper.prefs.edit(); editor.putInt("update_period", index); editor.apply(); break; }
            default: { AppHelper helper = fragment.prefs; android.content.SharedPreferences.Editor editor = helper.prefs.edit(); editor.putInt("external_player", index); editor.apply(); break; }
            }
        }

        @Override
        public void requestRefresh() {
            switch (kind) {
                case 3: {
                    Bundle result = new Bundle();
                    result.putInt("type", 0);
                    result.putBoolean("refresh", true);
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
