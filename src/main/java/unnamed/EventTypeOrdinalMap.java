/*
 * Maps each ErrorLevel ordinal to 1 for Action, 2 for Warning and 3 for Error. Any other level
 * stays 0, and a missing constant is skipped without stopping class setup.
 */
package unnamed;

final class EventTypeOrdinalMap
{

    static final int ordinalMap[];

    static 
    {
        ordinalMap = new int[ErrorLevel.values().length];
        try
        {
            ordinalMap[ErrorLevel.Action.ordinal()] = 1;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            ordinalMap[ErrorLevel.Warning.ordinal()] = 2;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            ordinalMap[ErrorLevel.Error.ordinal()] = 3;
        }
        catch(NoSuchFieldError e) { }
    }
}
