/*
 * Maps each CommandStatus state value to a branch number, ON 1, OFF 2 and the four shutter states
 * 3 to 6, in an array indexed by state minus one, so GearsAdapter switches on fixed case labels;
 * unlisted states stay 0.
 */
package unnamed;

final class SwitchMaps
{
    static final int stateMap[];
    static 
    {
    	
        stateMap = new int[CommandStatus.getStates().length];
        try
        {
            stateMap[CommandStatus.ON - 1] = 1;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            stateMap[CommandStatus.OFF - 1] = 2;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            stateMap[CommandStatus.SHUTTER_STATE_1 - 1] = 3;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            stateMap[CommandStatus.SHUTTER_STATE_2 - 1] = 4;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            stateMap[CommandStatus.SHUTTER_STATE_3 - 1] = 5;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            stateMap[CommandStatus.SHUTTER_STATE_4 - 1] = 6;
        }
        catch(NoSuchFieldError e) { }

    }
}
