package app.settings;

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

        public SettingsCallback(SettingsFragment f, int k) { this.fragment = f; this.kind = k; }

        // Result of the "install unknown apps" settings screen: retry the install when allowed.
        @Override
        public void onActivityResult(Object p1) {
            int i = ((ActivityResult) p1).getResultCode();
            SettingsFragment settingsFragment = fragment;
            if (i == -1) {
                File file = new File(t_2.e(Environment.getExternalStorageDirectory() + "/", "com.eldevan.online.apk"));
                settingsFragment.installApk(Build.VERSION.SDK_INT >= 30 ? new File(MyApp.getInstance(settingsFragment.requireContext()).getExternalFilesDir(null), "com.eldevan.online.apk") : file);
            } else {
                Toast.makeText(settingsFragment.requireContext(), "Permission to install apps denied", 0).show();
            }
        }

        // Stores the option picked in a settings dialog.
        public void onSettingChanged(int index) {
            switch (kind) {
            case 0: { AppHelper h = fragment.prefs; android.content.SharedPreferences.Editor e = ((android.content.SharedPreferences) h.prefs).edit(); e.putInt("live_order", index); e.apply(); break; }
            case 1: { AppHelper h = fragment.prefs; boolean isGrid = index != 0; android.content.SharedPreferences.Editor e = ((android.content.SharedPreferences) h.prefs).edit(); e.putBoolean("is_grid", isGrid); e.apply(); break; }
            case 2: { SettingsFragment f = fragment; if (index == 0) { AppHelper h2 = f.prefs; if (AppUtils.isAmazonDevice()) { h2.setDeviceType("amazon"); break; } h2.setDeviceType("tv"); break; } f.prefs.setDeviceType("mobile"); break; }
            case 5: { AppHelper h3 = fragment.prefs; String fmt = index == 0 ? "ts" : "m3u8"; android.content.SharedPreferences.Editor e2 = ((android.content.SharedPreferences) h3.prefs).edit(); e2.putString("live_stream_format", fmt); e2.apply(); break; }
            case 7: { AppHelper h4 = fragment.prefs; boolean allow = index == 1; android.content.SharedPreferences.Editor e3 = ((android.content.SharedPreferences) h4.prefs).edit(); e3.putBoolean("is_allow_protocol", allow); e3.apply(); break; }
            case 8: { AppHelper h5 = fragment.prefs; android.content.SharedPreferences.Editor e4 = ((android.content.SharedPreferences) h5.prefs).edit(); e4.putInt("time_format", index); e4.apply(); break; }
            case 10: { AppHelper h6 = fragment.prefs; android.content.SharedPreferences.Editor e5 = ((android.content.SharedPreferences) h6.prefs).edit(); e5.putInt("update_period", index); e5.apply(); break; }
            default: { AppHelper h7 = fragment.prefs; android.content.SharedPreferences.Editor e6 = ((android.content.SharedPreferences) h7.prefs).edit(); e6.putInt("external_player", index); e6.apply(); break; }
            }
        }

        @Override
        public void requestRefresh() {
            switch (kind) {
                case 3: {
                    Bundle b = new Bundle();
                    b.putInt("type", 0);
                    b.putBoolean("refresh", true);
                    fragment.getParentFragmentManager().setFragmentResult(REFRESH_RESULT, b);
                    break;
                }
                default: {
                    Bundle b = new Bundle();
                    b.putInt("type", 0);
                    b.putBoolean("refresh", true);
                    fragment.getParentFragmentManager().setFragmentResult(REFRESH_RESULT, b);
                    break;
                }
            }
        }
    }
