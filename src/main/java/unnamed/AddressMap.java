package unnamed;

/**
 * Where the controller takes each gear command: gear number (the PLC-side gearId) and command kind
 * give a command register and the bit mask of that gear in it. Masks of gears sharing a register
 * are OR-ed by the group command. The stand-in controller (stubs/plcstub) reads the same table,
 * so the two cannot drift apart.
 *
 * Kinds are the command ids: 0 switch on, 1 switch off, 2 dimmer on, 3 dimmer off, 4 shutter up,
 * 5 shutter down, 6 tilt (stop, 8, is sent as a second kind-5 pulse, callers look it up as 5).
 * Dimmer on must be register 2, the start of the dimmer frame (regs 2..13: on mask, off mask,
 * levels of dimmers 1..10); dimmer off is register 3.
 *
 * The gear state the controller reports (regs 24..29, read by the gear-state query) uses the
 * STATE_ registers below: switches 1..10 / 11..20 bit (g-1)%10, dimmers bit g-1, shutters bit g-1
 * in a low and a high word (00 up, 01 stop, 10 down, 11 tilt).
 */
public final class AddressMap {

    public static final int KIND_SWITCH_ON = 0;
    public static final int KIND_SWITCH_OFF = 1;
    public static final int KIND_DIMMER_ON = 2;
    public static final int KIND_DIMMER_OFF = 3;
    public static final int KIND_SHUTTER_UP = 4;
    public static final int KIND_SHUTTER_DOWN = 5;
    public static final int KIND_SHUTTER_TILT = 6;

    public static final int STATE_SWITCH_1_10 = 25;
    public static final int STATE_SWITCH_11_20 = 26;
    public static final int STATE_DIMMER = 27;
    public static final int STATE_SHUTTER_LOW = 28;
    public static final int STATE_SHUTTER_HIGH = 29;

    /** Rows {kind, first gear, last gear, register}; a gear's mask is 1 << (gear - first gear). */
    public static final int[][] TABLE = {
            { KIND_SWITCH_ON, 1, 10, 16 },
            { KIND_SWITCH_ON, 11, 20, 17 },
            { KIND_SWITCH_OFF, 1, 10, 18 },
            { KIND_SWITCH_OFF, 11, 20, 19 },
            { KIND_DIMMER_ON, 1, 10, 2 },
            { KIND_DIMMER_OFF, 1, 10, 3 },
            { KIND_SHUTTER_UP, 1, 10, 20 },
            { KIND_SHUTTER_DOWN, 1, 10, 21 },
            { KIND_SHUTTER_TILT, 1, 10, 22 },
    };

    private static final AddressMap INSTANCE = new AddressMap();

    private AddressMap() {
    }

    public static AddressMap getInstance() {
        return INSTANCE;
    }

    /**
     * Register and mask for gear gearId and command kind; an unknown pair throws
     * IllegalArgumentException.
     */
    public PlcGearAddress getAddress(int gearId, int kind) {
        for (int[] row : TABLE) {
            if (row[0] == kind && gearId >= row[1] && gearId <= row[2]) {
                PlcGearAddress address = new PlcGearAddress();
                address.address = (byte) row[3];
                address.gearId = (short) (1 << (gearId - row[1]));
                return address;
            }
        }
        throw new IllegalArgumentException("No PLC address for gear " + gearId + ", command " + kind);
    }

    public PlcGearAddress getPlcAddress(int gearId, int kind) {
        return getAddress(gearId, kind);
    }

    /**
     * The table row of a command register, or null when the register takes no gear command.
     */
    public static int[] rowOf(int register) {
        for (int[] row : TABLE) {
            if (row[3] == register) {
                return row;
            }
        }
        return null;
    }
}
