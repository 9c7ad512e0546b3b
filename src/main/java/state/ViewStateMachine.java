package state;

/**
 * The live overlay's state (LiveTvFragment.panelState) is kept as an int, 1 to 3, in place of an
 * enum; ordinal gives the enum's ordinal, 0 to 2, for a switch.
 */
public final class ViewStateMachine {

    private ViewStateMachine() {
    }

    public static int ordinal(int state) {
        return state - 1;
    }
}
