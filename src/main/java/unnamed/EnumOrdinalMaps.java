/*
 * Builds two lookup arrays once, at class load. deviceTypeOrdinals maps a DeviceType ordinal to 1,
 * 2 or 3 for OnOff, Dimmer and Shutter, and other entries stay 0. featureOrdinals is sized by
 * CommandStatus.values() and holds 1 to 4 at indexes 0 to 3. Each assignment catches
 * NoSuchFieldError, so a missing constant leaves its entry 0 instead of failing class
 * initialisation.
 */
package unnamed;

public final class EnumOrdinalMaps {

    public static final int[] deviceTypeOrdinals = new int[DeviceType.values().length];
    public final static int[] featureOrdinals;

    static {
        try {
            deviceTypeOrdinals[DeviceType.OnOff.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            deviceTypeOrdinals[DeviceType.Dimmer.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            deviceTypeOrdinals[DeviceType.Shutter.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        featureOrdinals = new int[CommandStatus.values().length];
        try {
            int first = CommandStatus.FIRST;
            featureOrdinals[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            int second = CommandStatus.SECOND;
            featureOrdinals[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            int third = CommandStatus.THIRD;
            featureOrdinals[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            int fourth = CommandStatus.FOURTH;
            featureOrdinals[3] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
