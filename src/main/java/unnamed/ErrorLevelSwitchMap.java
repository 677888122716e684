/*
 * Lookup from ErrorLevel ordinals to 1, 2 and 3 for Action, Warning and Error, built once when the
 * class loads.
 */
package unnamed;

// Maps ErrorLevel ordinals to switch case indices
final class ErrorLevelSwitchMap
{
    static final int[] ordinalMap = new int[ErrorLevel.values().length];

    ErrorLevelSwitchMap()
    {
    }

    static
    {
        // A separate try per entry keeps one missing constant from stopping the others; its slot
        // stays 0.
        try
        {
            ordinalMap[ErrorLevel.Action.ordinal()] = 1;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            ordinalMap[ErrorLevel.Warning.ordinal()] = 2;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            ordinalMap[ErrorLevel.Error.ordinal()] = 3;
        }
        catch (NoSuchFieldError e)
        {
        }
    }
}
