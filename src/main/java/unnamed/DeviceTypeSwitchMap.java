/*
 * Holds a lookup from DeviceType ordinals to the numbers 1 to 3, for Shutter, Dimmer and OnOff;
 * Undefined keeps 0.
 */
package unnamed;

// Maps DeviceType ordinals to switch case indices
final class DeviceTypeSwitchMap
{
    static final int[] ordinalMap = new int[DeviceType.values().length];

    DeviceTypeSwitchMap()
    {
    }

    static
    {
        // Each entry sits in its own try, so a missing constant leaves only that entry at 0
        // instead of failing class setup.
        try
        {
            ordinalMap[DeviceType.Shutter.ordinal()] = 1;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            ordinalMap[DeviceType.Dimmer.ordinal()] = 2;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            ordinalMap[DeviceType.OnOff.ordinal()] = 3;
        }
        catch (NoSuchFieldError e)
        {
        }
    }
}
