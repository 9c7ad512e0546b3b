package listeners;

/**
 * Told after SubtitleSettingsFragment saved new subtitle settings.
 */
public interface SubtitleSettingsListener {
    void onSettingsChanged();
}
