package unnamed;

public final class EnumOrdinalMaps {

    public static final int[] $SwitchMap$unnamed$GearType = new int[DeviceType.values().length];
    public final static int[] featureOrdinals;

    static {
        try {
            $SwitchMap$unnamed$GearType[DeviceType.OnOff.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$GearType[DeviceType.Dimmer.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$GearType[DeviceType.Shutter.ordinal()] = 3;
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
