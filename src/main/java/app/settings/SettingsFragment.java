/*
 * Shows the settings page as a two-column grid of options and opens dialog fragments for them.
 * onCreate loads the preference helper and app info and registers the install-permission launcher.
 * onCreateView inflates the layout, builds the items through loadContent and buildSettingsItems,
 * and sets up the adapter with a DispatchLambda for clicks. The list depends on app info and on
 * hide flags in preferences, so positions shift when optional entries appear. installApk starts
 * package installation, first sending the user to the unknown-sources setting when that permission
 * is missing, and the launcher's callback retries it.
 */
package app.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import listeners.CategoryRefreshListener;
import androidx.recyclerview.widget.GridLayoutManager;

import com.eldevan.online.R;
import com.eldevan.online.app.MyApp;
import com.eldevan.online.base.BaseFragment;
import com.eldevan.online.base.helper.ApiHelper;
import com.eldevan.online.base.helper.AppHelper;
import com.eldevan.online.base.NameIndex;
import com.eldevan.online.models.AppInfoModel;
import com.eldevan.online.models.WordModels;
import com.eldevan.online.pages.DispatchLambda;
import com.eldevan.online.pages.MainActivity;

import adapters.ChannelAdapter;

import databinding.FragmentSettingsBinding;

import com.eldevan.online.util.AppUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Settings page: a two-column grid of options and the dialogs it opens.
 */
public class SettingsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Null until onCreateView; restoreFocus checks for that, while the other methods expect the
     * view to exist.
     */
    public FragmentSettingsBinding binding;
    public ChannelAdapter adapter;
    /**
     * Position used to restore focus and scrolling and for the D-pad edge checks in onKeyEvent;
     * starts at 0.
     */
    public int focusIndex;
    /**
     * Replaced on each loadContent; its size sets the last-row bound in onKeyEvent.
     */
    public ArrayList settingItems;
    public AppHelper prefs;
    public AddPlaylistFragment addPlaylistDialog;
    /**
     * Expects the app info expiry date as year-month-day; any other shape fails to parse.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public AppInfoModel appInfo;
    /**
     * Expiry as epoch milliseconds, or 0 when the date is missing or cannot be parsed.
     */
    public long expiryTime;
    /**
     * Not assigned in this class; when set, its returnToMenu flag is set on view creation and
     * cleared on view destruction.
     */
    public MainActivity activity;
    public ActivityResultLauncher installPermissionLauncher;   // launcher for the "allow install unknown apps" settings screen

    public SettingsFragment() {
        this.focusIndex = 0;
        this.expiryTime = 0L;
    }

    /**
     * Called by ApkDownloadTask after a download and by the kind-6 SettingsCallback once the
     * install permission is granted.
     */
    public final void installApk(File file) {
        if (file == null || !file.exists()) {
            Toast.makeText(requireContext(), "APK file not found", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // The authority must match the one ApkDownloadTask uses; a file outside the provider's
            // paths throws into the catch below.
            Uri apkUri = FileProvider.getUriForFile(requireContext(), "com.eldevan.online.fileprovider", file);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // Without the permission, ask the user first; the launcher result retries the install.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !requireContext().getPackageManager().canRequestPackageInstalls()) {
                // The package URI opens the setting for this app directly; on versions before
                // Android 8 (O) the check is skipped and the installer starts at once.
                Intent unknownAppSourceIntent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        Uri.parse("package:" + requireContext().getPackageName()));
                installPermissionLauncher.launch(unknownAppSourceIntent);
                return;
            }
            this.startActivity(intent);
        } catch (Exception e) {
            Log.e("InstallAPK", "Failed to start APK installation: " + e.getMessage());
            Toast.makeText(requireContext(), "Failed to install APK", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Moves focus back to the selected item; false while the view does not exist.
     */
    @Override
    public final boolean restoreFocus() {
        if (this.binding == null) return false;
        this.binding.recyclerView.requestFocus();
        // Scrolls the remembered item back into view when the page is shown again.
        this.binding.recyclerView.smoothScrollToPosition(this.focusIndex);
        return true;
    }

    /**
     * Reloads the words, the device info text and the option list.
     */
    @Override
    public final void loadContent() {
        // Words are fetched again on every call and replace the inherited wordModels before any
        // text is set.
        WordModels words = ApiHelper.getWordModels(this.requireContext());
        this.wordModels = words;
        this.binding.txtVersion.setText(MyApp.appVersion);
        TextView macDeviceTextView = this.binding.txtDeviceInfo;
        StringBuilder sb = new StringBuilder();
        // Two lines of text: the MAC address, then the device key, each after its translated
        // label.
        sb.append(this.wordModels.getMac_address()).append(": ").append(this.prefs.getMacAddress()).append("\n").append(this.wordModels.getDevice_key());
        sb.append(": ");
        String deviceKey = "";
        // If the read throws, the key stays empty instead of aborting the reload.
        try {
            deviceKey = this.prefs.prefs.getString("device_key", "");
        } catch (Exception e) {
        }
        sb.append(deviceKey);
        macDeviceTextView.setText(sb.toString());
        // buildSettingsItems also sets the title and the Google Pay label.
        ArrayList settingsItems = this.buildSettingsItems(words);
        this.settingItems = settingsItems;
        ChannelAdapter channelAdapter = this.adapter;
        // Null on the first call from onCreateView, which creates the adapter afterwards from
        // settingItems.
        if (channelAdapter != null) {
            channelAdapter.items = settingsItems;
            channelAdapter.selectedPosition = focusIndex;
            channelAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The options do not depend on the loaded playlist content, so a reload leaves them as they are.
     */
    @Override
    public final void refresh() {
    }

    public final ArrayList buildSettingsItems(WordModels models) {
        // Besides building the list, this sets the page title and a Google Pay label of the form
        // label($price).
        this.binding.txtTitle.setText(models.getSettings());
        TextView googlePayButton = this.binding.btnGooglePay;
        StringBuilder sb = new StringBuilder();
        sb.append(models.getPay_with_google_pay()).append("(").append("$").append(this.appInfo.getPrice()).append(")");
        googlePayButton.setText(sb.toString());

        // Positions follow this order, and the optional add-playlist and update entries shift
        // every item after them.
        ArrayList items = new ArrayList();
        items.add(new NameIndex(models.getChange_language(), R.drawable.ic_world));
        items.add(new NameIndex(models.getParent_control(), R.drawable.ic_family));
        items.add(new NameIndex(models.getChange_playlist(), R.drawable.ic_playlist));

        if (!AppUtils.isAddPlaylistHidden(this.appInfo)) {
            items.add(new NameIndex(models.getAdd_playlist(), R.drawable.ic_playlist));
        }

        items.add(new NameIndex(models.getLiveCategorySort(), R.drawable.ic_sort));
        items.add(new NameIndex(models.getLive_sort(), R.drawable.ic_sort));
        items.add(new NameIndex(models.getVodCategorySort(), R.drawable.ic_sort));
        items.add(new NameIndex(models.getFavoriteLiveChannelsSort(), R.drawable.ic_sort));
        items.add(new NameIndex(models.getSeriesCategorySort(), R.drawable.ic_sort));

        items.add(new NameIndex(models.getLive_stream_format(), R.drawable.ic_live_streaming));
        items.add(new NameIndex(models.getHide_live_category(), R.drawable.ic_hide));
        items.add(new NameIndex(models.getClear_history_channels(), R.drawable.ic_history));
        items.add(new NameIndex(models.getHide_vod_category(), R.drawable.ic_hide));
        items.add(new NameIndex(models.getClear_history_movies(), R.drawable.ic_history));
        items.add(new NameIndex(models.getHide_series_category(), R.drawable.ic_hide));
        items.add(new NameIndex(models.getClear_history_series(), R.drawable.ic_history));

        // Each of the three toggles shows the action that would apply next: show while the section
        // is hidden, hide otherwise.
        String liveLabel = this.prefs.prefs.getBoolean("hide_live", false) ? models.getShow_live() : models.getHide_live();
        items.add(new NameIndex(liveLabel, R.drawable.ic_hide));

        String vodLabel = this.prefs.prefs.getBoolean("hide_vod", false) ? models.getShow_movies() : models.getHide_movies();
        items.add(new NameIndex(vodLabel, R.drawable.ic_hide));

        String seriesLabel = this.prefs.prefs.getBoolean("hide_series", false) ? models.getShow_series() : models.getHide_series();
        items.add(new NameIndex(seriesLabel, R.drawable.ic_hide));
        AppInfoModel info = this.appInfo;
        // The update entry only shows when the app info reports a newer version than the installed one.
        if (info != null && MyApp.isNewerVersion(info.getApp_version())) {
            items.add(new NameIndex(models.getUpdate_now(), R.drawable.ic_update));
        }


        items.add(new NameIndex(models.getExternal_player(), R.drawable.ic_youtube));
        items.add(new NameIndex(models.getAutomatic(), R.drawable.ic_auto));
        items.add(new NameIndex(models.getTime_format(), R.drawable.ic_timer));
        items.add(new NameIndex(models.getSubtitle_settings(), R.drawable.image_subtitle));
        items.add(new NameIndex(models.getSelect_device_type(), R.drawable.ic_devices));
        items.add(new NameIndex(models.getRate_us(), R.drawable.ic_star));
        return items;
    }

    /**
     * Works as a toggle: if the tagged dialog already exists in the child manager it is removed
     * and nothing opens; otherwise a filter dialog opens with a CategoryRefreshListener for the
     * same mode.
     */
    public final void showHideCategoryDialog(int mode) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = utils.ViewUtils.beginTransaction(fragmentManager, fragmentManager);
        Fragment fragmentByTag = fragmentManager.findFragmentByTag("fragment_hide_category");
        if (fragmentByTag != null) {
            utils.ViewUtils.removeAndCommit(transaction, fragmentByTag, null, false);
            return;
        }

        Context context = this.requireContext();
        ChannelFilterFragment filterDialogFragment = new ChannelFilterFragment();
        filterDialogFragment.context = context;
        filterDialogFragment.mode = mode;
        filterDialogFragment.callback = new CategoryRefreshListener(mode, 3, this);
        filterDialogFragment.show(fragmentManager, "fragment_hide_category");
    }

    /**
     * Same toggle as showHideCategoryDialog, but this dialog gets only a context and a mode, no
     * callback.
     */
    public final void showClearHistoryDialog(int mode) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = utils.ViewUtils.beginTransaction(fragmentManager, fragmentManager);
        Fragment existing = fragmentManager.findFragmentByTag("fragment_clear_history");
        if (existing != null) {
            utils.ViewUtils.removeAndCommit(transaction, existing, null, false);
            return;
        }
        Context context = this.requireContext();
        ClearHistoryFragment clearHistoryFragment = new ClearHistoryFragment();
        clearHistoryFragment.context = context;
        clearHistoryFragment.mode = mode;
        clearHistoryFragment.show(fragmentManager, "fragment_clear_history");
    }

    /**
     * Same toggle again; the sort dialog reports back through a kind-3 SettingsCallback, whose
     * requestRefresh posts the refresh result.
     */
    public final void showCategorySortDialog(int categoryType) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = utils.ViewUtils.beginTransaction(fragmentManager, fragmentManager);
        Fragment existing = fragmentManager.findFragmentByTag("fragment_custom_sort_category");
        if (existing != null) {
            utils.ViewUtils.removeAndCommit(transaction, existing, null, false);
            return;
        }

        Context context = this.requireContext();
        CustomSortFragment customSortDialogFragment = new CustomSortFragment();
        customSortDialogFragment.context = context;
        customSortDialogFragment.categoryType = categoryType;
        customSortDialogFragment.resultCallback = new SettingsCallback(this, 3);
        customSortDialogFragment.show(fragmentManager, "fragment_custom_sort_category");
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clears the flag set in onCreateView so it does not outlive this view.
        MainActivity activity = this.activity;
        if (activity != null) {
            activity.returnToMenu = false;
        }
    }

    // Up/down keys: keep focus inside the grid and stop at its first and last rows.
    @Override
    public final boolean onKeyEvent(KeyEvent event) {
        // Only key-down events are handled; returning true consumes the key so focus does not
        // move.
        if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
        int keyCode = event.getKeyCode();
        if (keyCode != KeyEvent.KEYCODE_DPAD_UP) {
            if (keyCode != KeyEvent.KEYCODE_DPAD_DOWN) return false;
            // When nothing has focus, the first press only focuses the grid.
            if (this.getActivity() != null && this.getActivity().getCurrentFocus() == null) {
                this.binding.recyclerView.requestFocus();
                return true;
            }
            // With two columns, indices above size - 3 are treated as the last row; for 10 items,
            // indices 8 and 9 consume down, so focus cannot leave the grid.
            if (this.focusIndex > this.settingItems.size() - 3) return true;
            return false;
        }
        if (this.getActivity() != null && this.getActivity().getCurrentFocus() == null) {
            this.binding.recyclerView.requestFocus();
            return true;
        }
        // Indices 0 and 1 form the first row, so up is consumed there.
        if (this.focusIndex < 2) return true;
        return false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Focus is restored every time the page resumes, not only on first display.
        this.restoreFocus();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onClick(View view) {
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The optional tag argument becomes the log tag.
        BaseBundle arguments = this.getArguments();
        if (arguments != null) {
            this.logTag = arguments.getString("tag");
        }
        // Settings are read and written through this helper's prefs; the app info stored there
        // drives the item list and licence checks.
        this.prefs = new AppHelper(this.requireContext(), 0);
        this.appInfo = this.prefs.getAppInfo();
        // Registered in onCreate because registerForActivityResult must be called before the
        // fragment starts; kind 6 makes the callback handle the install permission result.
        this.installPermissionLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SettingsCallback(this, 6));
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        this.binding = ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_settings, viewGroup, false, null);
        // Uses the words the base fragment already holds; loadContent below fetches and replaces
        // them.
        this.binding.txtTitle.setText(this.wordModels.getSettings());
        this.binding.btnGooglePay.setOnClickListener(this);
        this.binding.btnPurchase.setOnClickListener(this);
        this.binding.recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        this.loadContent();
        // Item clicks go to a DispatchLambda built with 9 and this fragment; the adapter also
        // receives the update-now label.
        ChannelAdapter channelAdapter = new ChannelAdapter(this.settingItems, this.wordModels.getUpdate_now(), new DispatchLambda(9, this));
        this.adapter = channelAdapter;
        this.binding.recyclerView.setAdapter(channelAdapter);
        MainActivity activity = this.activity;
        if (activity != null) {
            // With two columns, an even focusIndex is in the left column.
            activity.returnToMenu = focusIndex % 2 == 0;
        }
        this.binding.recyclerView.scrollToPosition(focusIndex);
        this.binding.recyclerView.requestFocus();
        // Not focusable, so D-pad navigation stays inside the grid.
        this.binding.btnGooglePay.setFocusable(false);
        this.binding.btnPurchase.setFocusable(false);

        this.binding.btnPurchase.setVisibility(View.GONE);

        this.binding.btnGooglePay.setVisibility(View.GONE);


        try {
            // A null date and any parse exception both fall back to 0.
            Date date = this.dateFormat.parse(this.appInfo.getExpiredDate());
            if (date == null) {
                throw new Exception();
            }
            this.expiryTime = date.getTime();
        } catch (Exception e) {
            this.expiryTime = 0L;
        }

        // Hidden for full licences and when more than 7 days remain.
        if (this.appInfo.getIs_trial() == 2 || this.expiryTime - new Date().getTime() > 604800000L) {
            // 604,800,000 ms is 7 × 86,400,000, that is seven days; with expiryTime 0 the
            // difference is negative, so only the trial value 2 meets the condition.
            this.binding.btnGooglePay.setVisibility(View.GONE);
        }

        // Returns the root of the inflated binding as this fragment's view.
        return this.binding.mRoot;
    }
}
