package unnamed;

// Maps DeviceType ordinals to switch case indices
final class DeviceTypeSwitchMap
{
    /**
     * Undefined gets no entry, so its slot stays 0 and a switch over DeviceType sends it to the
     * default branch.
     */
    static final int[] $SwitchMap$unnamed$DeviceType = new int[DeviceType.values().length];

    DeviceTypeSwitchMap()
    {
    }

    static
    {
        try
        {
            $SwitchMap$unnamed$DeviceType[DeviceType.Shutter.ordinal()] = 1;
        }
        catch (NoSuchFieldError nosuchfielderror)
        {
        }
        try
        {
            $SwitchMap$unnamed$DeviceType[DeviceType.Dimmer.ordinal()] = 2;
        }
        catch (NoSuchFieldError nosuchfielderror1)
        {
        }
        try
        {
            $SwitchMap$unnamed$DeviceType[DeviceType.OnOff.ordinal()] = 3;
        }
        catch (NoSuchFieldError nosuchfielderror2)
        {
        }
    }
}
