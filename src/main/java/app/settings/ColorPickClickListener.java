package app.settings;

import android.graphics.Color;

/**
 * Mode 0 applies the chosen color. Any other mode only closes the dialog.
 */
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
                SubtitleColorFragment c = owner;
                String selectedColor;
                int i = c.selectedIndex;
                // isTextColor decides which palette selectedIndex indexes into.
                if (c.isTextColor) {
                    selectedColor = c.subtitleColors[i];
                } else {
                    selectedColor = c.backgroundColors[i];
                }

                // The target field follows the callback's flag, not isTextColor, so the two must
                // agree. Color.parseColor throws IllegalArgumentException for a string it cannot
                // parse.
                SubtitleSettingsFragment subtitleSettingsFragment = (SubtitleSettingsFragment) c.helper.name;
                boolean z = c.helper.flag;
                if (z) {
                    subtitleSettingsFragment.textColor = selectedColor;
                    subtitleSettingsFragment.textColorPreview.setBackgroundColor(Color.parseColor(selectedColor));
                } else {
                    subtitleSettingsFragment.bgColor = selectedColor;
                    subtitleSettingsFragment.bgColorPreview.setBackgroundColor(Color.parseColor(selectedColor));
                }

                c.dismiss();
                break;
            }
            default: {
                owner.dismiss();
                return;
            }
        }
    }
}
