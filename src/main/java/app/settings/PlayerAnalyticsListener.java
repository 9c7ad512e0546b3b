package app.settings;

/**
 * Told by the two-button dialogs (ExitDialogFragment2, ExitDialogFragment) which button was
 * pressed, and by ExitDialogFragment2 when it closes.
 */
public interface PlayerAnalyticsListener {
    void onOkClicked();

    void onCancelClicked();

    void onDismissed();
}
