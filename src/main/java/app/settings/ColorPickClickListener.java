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
                SubtitleColorFragment fragment = owner;
                String selectedColor;
                int index = fragment.selectedIndex;
                // isTextColor decides which palette selectedIndex indexes into.
                if (fragment.isTextColor) {
                    selectedColor = fragment.subtitleColors[index];
                } else {
                    selectedColor = fragment.backgroundColors[index];
                }

                // The target field follows the callback's flag, not isTextColor, so the two must
                // agree. Color.parseColor throws IllegalArgumentException for a string it cannot
                // parse.
                SubtitleSettingsFragment subtitleSettingsFragment = (SubtitleSettingsFragment) fragment.target.name;
                boolean isTextTarget = fragment.target.flag;
                if (isTextTarget) {
                    subtitleSettingsFragment.textColor = selectedColor;
                    subtitleSettingsFragment.textColorPreview.setBackgroundColor(Color.parseColor(selectedColor));
                } else {
                    subtitleSettingsFragment.bgColor = selectedColor;
                    subtitleSettingsFragment.bgColorPreview.setBackgroundColor(Color.parseColor(selectedColor));
                }

                fragment.dismiss();
                break;
            }
            default: {
                owner.dismiss();
                return;
            }
        }
    }
}
