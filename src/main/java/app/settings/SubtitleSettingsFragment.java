/*
 * Edits subtitle preferences in a dialog: on/off, size in points, text color and background color.
 * onCreateView loads the current values from AppHelper into fields, and onClick changes only those
 * fields until OK writes them back and notifies settingsListener. Cancel dismisses the dialog and
 * drops the edits. Colors are chosen in a child SubtitleColorFragment, which receives copies of
 * the current values and a ChannelFlagUpdate holding this fragment.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.eldevan.online.R;
import com.eldevan.online.base.helper.AppHelper;
import com.eldevan.online.base.helper.ApiHelper;
import com.eldevan.online.base.helper.ChannelFlagUpdate;
import com.eldevan.online.models.WordModels;

import listeners.SubtitleSettingsListener;

public class SubtitleSettingsFragment extends DialogFragment implements View.OnClickListener {
    public ConstraintLayout enableLayout;
    public ConstraintLayout textColorLayout;
    public ConstraintLayout bgColorLayout;
    public ImageView textColorPreview;
    public ImageView bgColorPreview;

    public TextView headerView;
    public TextView sizeLabel;
    public TextView textColorLabel;
    public TextView bgColorLabel;
    public ImageButton minusButton;
    public ImageButton plusButton;

    public SwitchCompat enableSwitch;
    public Context context;
    public WordModels words = new WordModels();
    public SubtitleSettingsListener settingsListener;
    public TextView sizeValueView;
    public int subtitleSize;
    public String textColor;
    public String bgColor;
    public boolean enabled = false;
    /**
     * Defaults only; onCreateView replaces step and bounds by device type before any click can
     * arrive.
     */
    public int sizeStep = 5;
    public int minSize = 12;
    public int maxSize = 60;
    public AppHelper prefsHelper;

    public final void showColorPicker(boolean isTextColor) {
        // The child manager scopes the picker to this dialog, so the tag lookup finds only this
        // dialog's own picker.
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction editTransaction = utils.ViewUtils.beginTransaction(fragmentManager, fragmentManager);
        String tag = "fragment_subtitle_color";
        Fragment existingFragment = fragmentManager.findFragmentByTag(tag);

        // An attached picker with this tag is passed to removeAndCommit and no new one is shown,
        // so one call opens the picker and the next one closes it.
        if (existingFragment != null) {
            utils.ViewUtils.removeAndCommit(editTransaction, existingFragment, null, false);
            return;
        }

        SubtitleColorFragment colorFragment = new SubtitleColorFragment();
        colorFragment.context = requireContext();
        colorFragment.isTextColor = isTextColor;
        // The picker gets both colors and the size, whichever of the two colors it edits.
        colorFragment.textColor = this.textColor;
        colorFragment.backgroundColor = this.bgColor;
        colorFragment.textSize = this.subtitleSize;
        // isTextColor tells the update which of the two colors a result belongs to.
        colorFragment.target = new ChannelFlagUpdate(5, this, isTextColor);

        colorFragment.show(fragmentManager, tag);
    }


    @Override
    public final void onClick(View view) {
        int viewId = view.getId();

        if (viewId == R.id.ly_text_color) {
            this.showColorPicker(true);
            return;
        }
        if (viewId == R.id.ly_bg_color) {
            this.showColorPicker(false);
            return;
        }
        if (viewId == R.id.ly_enable) {
            // enabled changes only here; the switch just mirrors it, and OK saves this field
            // rather than reading the switch.
            this.enabled = !this.enabled;
            enableSwitch.setChecked(this.enabled);
            return;
        }

        if (viewId == R.id.btn_minus) {
            // The size drops only while it is above min plus one step. Phone example (step 2, min
            // 6): 12 → 10 → 8, then 8 > 8 fails and 8 stays.
            int minValue = minSize + sizeStep;

            if (subtitleSize > minValue) {
                subtitleSize -= sizeStep;
                sizeValueView.setText(subtitleSize + "pt");
                return;
            }
            return;
        }

        if (viewId == R.id.btn_plus) {
            // Mirrors the minus rule. Phone (step 2, max 48): 44 → 46, then 46 < 46 fails. TV
            // (step 5, max 1000) from 12 climbs to 992 → 997 and stops there.
            int maxValue = maxSize - sizeStep;

            if (subtitleSize < maxValue) {
                subtitleSize += sizeStep;
                sizeValueView.setText(subtitleSize + "pt");
                return;
            }
            return;
        }

        if (viewId == R.id.btn_ok) {
            // Each value gets its own editor and apply; apply updates the in-memory preferences at
            // once and writes to disk later, so the listener already sees the new values.
            this.prefsHelper.setSubtitleSize(this.subtitleSize);
            SharedPreferences.Editor colorEditor = this.prefsHelper.prefs.edit();
            colorEditor.putString("subtitle_color", this.textColor);
            colorEditor.apply();
            SharedPreferences.Editor bgColorEditor = this.prefsHelper.prefs.edit();
            bgColorEditor.putString("subtitle_bg_color", this.bgColor);
            bgColorEditor.apply();
            SharedPreferences.Editor enableEditor = this.prefsHelper.prefs.edit();
            enableEditor.putBoolean("subtitle_enable", this.enabled);
            enableEditor.apply();
            // settingsListener must be set by the creator before OK is pressed.
            this.settingsListener.onSettingsChanged();
            this.dismiss();
            return;
        }
        if (viewId == R.id.btn_cancel) {
            // Writes nothing; edits to size, colors and enabled live only in fields and are lost.
            this.dismiss();
            return;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subtitle, container, false);
        // context must be assigned by the creator before onCreateView, since it builds AppHelper
        // and the labels.
        prefsHelper = new AppHelper(context, 0);
        words = ApiHelper.getWordModels(context);
        // TV uses step 5 within 12..1000, other devices step 2 within 6..48; the stored size is
        // not clamped, so an out-of-range saved value is shown as is.
        if (ApiHelper.isTvDevice(context)) {
            sizeStep = 5;
            minSize = 12;
            maxSize = 1000;
        } else {
            sizeStep = 2;
            minSize = 6;
            maxSize = 48;
        }
        subtitleSize = prefsHelper.getSubtitleSize();
        textColor = prefsHelper.getSubtitleColor();
        bgColor = prefsHelper.getSubtitleBackground();
        enabled = prefsHelper.isSubtitleEnabled();
        headerView = view.findViewById(R.id.txt_header);
        sizeLabel = view.findViewById(R.id.str_subtitle_size);
        textColorLabel = view.findViewById(R.id.str_text_color);
        bgColorLabel = view.findViewById(R.id.str_bg_color);
        sizeValueView = view.findViewById(R.id.txt_subtitle_size);
        enableLayout = view.findViewById(R.id.ly_enable);
        textColorLayout = view.findViewById(R.id.ly_text_color);
        bgColorLayout = view.findViewById(R.id.ly_bg_color);
        minusButton = view.findViewById(R.id.btn_minus);
        plusButton = view.findViewById(R.id.btn_plus);

        textColorPreview = view.findViewById(R.id.image_subtitle_color);
        bgColorPreview = view.findViewById(R.id.image_background_color);

        enableSwitch = view.findViewById(R.id.switch_subtitle);
        TextView enableText = view.findViewById(R.id.str_enable);
        enableText.setText(words.getEnable_subtitles());
        enableLayout.setOnClickListener(this);
        textColorLayout.setOnClickListener(this);
        bgColorLayout.setOnClickListener(this);
        minusButton.setOnClickListener(this);
        plusButton.setOnClickListener(this);
        Button okButton = view.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        Button cancelButton = view.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        sizeLabel.setText(words.getSubtitel_size());
        headerView.setText(words.getSubtitle_settings());
        textColorLabel.setText(words.getSubtitel_color());
        bgColorLabel.setText(words.getSubtitel_background());
        okButton.setText(words.getOk());
        cancelButton.setText(words.getCancel());
        sizeValueView.setText(this.subtitleSize + "pt");
        // Color.parseColor throws IllegalArgumentException for a string it can't parse, so the
        // stored colors must be in a form such as "#RRGGBB".
        textColorPreview.setBackgroundColor(Color.parseColor(this.textColor));
        bgColorPreview.setBackgroundColor(Color.parseColor(this.bgColor));
        enableSwitch.setChecked(this.enabled);

        // The enable row takes the initial focus for remote navigation.
        enableLayout.requestFocus();
        return view;
    }
}
