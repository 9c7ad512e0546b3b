package app.settings;

/**
 * Told by LockDialogFragment once the parental PIN typed in it is right.
 */
public interface LockController {
    void onUnlocked();
}
