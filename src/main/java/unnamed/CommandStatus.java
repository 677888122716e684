package unnamed;

/**
 * States a gear is drawn in and commands leave it in. Plain int constants, since the callers count
 * with them (CommandStatus.ON - 1 is an index).
 * ON and OFF are the switch and dimmer states; SHUTTER_STATE_1..4 are the shutter icons for the
 * (high, low) bit pairs 00 up, 01 stop, 10 down, 11 tilt. The shutter commands OPEN, STOP, CLOSE
 * and IDLE (tilt) are FIRST..FOURTH, the cases in which GearsListFragment.updateGearState writes
 * those same bit pairs.
 */
public final class CommandStatus {

    public static final int ON = 1;
    public static final int OFF = 2;
    public static final int SHUTTER_STATE_1 = 3;
    public static final int SHUTTER_STATE_2 = 4;
    public static final int SHUTTER_STATE_3 = 5;
    public static final int SHUTTER_STATE_4 = 6;

    public static final int FIRST = 1;
    public static final int SECOND = 2;
    public static final int THIRD = 3;
    public static final int FOURTH = 4;

    public static final int OPEN = FIRST;
    public static final int STOP = SECOND;
    public static final int CLOSE = THIRD;
    public static final int IDLE = FOURTH;

    private CommandStatus() {
    }

    public static int[] values() {
        return new int[] { ON, OFF, SHUTTER_STATE_1, SHUTTER_STATE_2, SHUTTER_STATE_3, SHUTTER_STATE_4 };
    }

    public static int[] getStates() {
        return values();
    }

    /**
     * bits = 2 * high + low (0..3), as GearsAdapter builds it from shutterHighBits/shutterLowBits.
     */
    public static int stateFromBits(int bits) {
        return SHUTTER_STATE_1 + (bits & 3);
    }
}
