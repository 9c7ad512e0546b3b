package app.settings;

/**
 * Told by the two-button dialogs (ConfirmDialogFragment, PlaybackErrorDialogFragment) which
 * button was pressed, and by ConfirmDialogFragment when it closes.
 */
public interface ConfirmDialogListener {
    void onOkClicked();

    void onCancelClicked();

    void onDismissed();
}
