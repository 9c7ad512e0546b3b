package gestures;

/**
 * Tap state that OnTouchActionListener's default mode keeps for a view: the time of the last tap
 * and whether a tap came less than 300 ms before the current one. handleTap says what a tap does;
 * no screen of the app makes a tracker yet.
 */
public abstract class TapTracker {
    /** SystemClock.uptimeMillis() of the last tap. */
    public long lastTapTime;
    /** True when the current tap follows the previous one within 300 ms. */
    public boolean tapPending;

    public abstract void handleTap();
}
