package app.settings;

/**
 * Told when the user confirms leaving the player, in its exit or its error dialog.
 */
public interface ExitListener {
    void onOkClicked();
}
