package subtitles;

import listeners.SubtitleSettingsListener;

/**
 * The subtitle settings dialog's listener when the settings page opens it: no player is showing
 * there, so nothing needs to take up the saved settings at once.
 */
public final class SettingsPageSubtitleListener implements SubtitleSettingsListener {

    @Override
    public void onSettingsChanged() {
    }
}
