/*
 * Handles the color dialog's buttons: mode 0 (OK) copies the chosen palette entry into the
 * subtitle settings screen and updates its preview swatch, and any other mode only closes the
 * dialog.
 */
package app.settings;

import android.graphics.Color;

public final class ColorPickClickListener implements android.view.View.OnClickListener {
    public final int mode;
    public final SubtitleColorFragment owner;

    public ColorPickClickListener(SubtitleColorFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onClick(android.view.View v) {
        switch (mode) {
            case 0: {
                String selectedColor;
                // The palette is picked by owner.isTextColor, but the destination below is picked
                // by owner.target.flag; the two are read separately. Color.parseColor throws on a
                // string it cannot read.
                int index = owner.selectedIndex;
                if (owner.isTextColor) {
                    selectedColor = owner.subtitleColors[index];
                } else {
                    selectedColor = owner.backgroundColors[index];
                }

                SubtitleSettingsFragment subtitleSettingsFragment = (SubtitleSettingsFragment) owner.target.name;
                boolean isTextTarget = owner.target.flag;
                if (isTextTarget) {
                    subtitleSettingsFragment.textColor = selectedColor;
                    subtitleSettingsFragment.textColorPreview.setBackgroundColor(Color.parseColor(selectedColor));
                } else {
                    subtitleSettingsFragment.bgColor = selectedColor;
                    subtitleSettingsFragment.bgColorPreview.setBackgroundColor(Color.parseColor(selectedColor));
                }

                // The dialog closes only after the settings screen has been updated.
                owner.dismiss();
                break;
            }
            default: {
                owner.dismiss();
                return;
            }
        }
    }
}
