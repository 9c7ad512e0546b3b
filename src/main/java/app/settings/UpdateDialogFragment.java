/*
 * A dialog with a title, a description and OK and Cancel buttons. The caller fills the text
 * fields, and optionally the update sources, before the view is created. When apkPending is set,
 * OK starts an ApkDownloadTask with the APK link and leaves the dialog open. Otherwise, either
 * button closes it.
 */
package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.eldevan.online.R;
import com.eldevan.online.base.BaseFragment;
import com.eldevan.online.models.AppInfoModel;

public class UpdateDialogFragment extends DialogFragment implements View.OnClickListener {
    public String header = "";
    public String description = "";
    public String okText = "";
    public String cancelText = "";
    public AppInfoModel appInfo;
    public BaseFragment parentFragment;
    public Button cancelButton;
    public TextView descriptionView;
    public TextView headerView;
    public Button okButton;
    public SettingsCallback settingsCallback;
    /**
     * When true, OK starts the download instead of closing the dialog.
     */
    public boolean apkPending = false;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_update, viewGroup, false);
        this.descriptionView = view.findViewById(R.id.txt_description);
        this.okButton = view.findViewById(R.id.btn_ok);
        this.cancelButton = view.findViewById(R.id.btn_cancel);
        this.headerView = view.findViewById(R.id.txt_header);
        this.okButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        this.headerView.setText(this.header);
        this.descriptionView.setText(this.description);
        this.okButton.setText(this.okText);
        this.cancelButton.setText(this.cancelText);
        // The text is set first and the button is hidden afterwards when the text is null or
        // empty, so a message-only dialog shows just OK.
        if (cancelText == null || cancelText.isEmpty()) {
            this.cancelButton.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.btn_ok) {
            if (this.apkPending) {
                SettingsCallback callback = this.settingsCallback;
                if (callback != null) {
                    // settingsCallback takes priority. parentFragment and appInfo are used only
                    // when no callback is set. Both paths return without calling dismiss.
                    new ApkDownloadTask(callback.fragment).execute(new String[]{callback.fragment.appInfo.getApk_link()});
                    return;
                }
                BaseFragment fragment = this.parentFragment;
                if (fragment != null) {
                    AppInfoModel appInfoModel = this.appInfo;
                    if (appInfoModel != null) {
                        new ApkDownloadTask(fragment).execute(new String[]{appInfoModel.getApk_link()});
                        return;
                    }
                }
            }
            // Reached when no update is pending, or when no source for the APK link was set.
            dismiss();
        } else if (view.getId() == R.id.btn_cancel) {
            dismiss();
        }
    }

}
