package ui;

/**
 * What CustomSpinner.setSpinnerEventsListener accepts; nothing in the app sets one.
 */
public interface SpinnerEventsListener {
}
