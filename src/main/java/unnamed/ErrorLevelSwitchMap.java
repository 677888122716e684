package unnamed;

// Maps ErrorLevel ordinals to switch case indices
final class ErrorLevelSwitchMap
{
    /**
     * Indexed by ErrorLevel ordinal for switch statements; each slot is filled in a guarded block,
     * so a constant missing at run time leaves its slot 0.
     */
    static final int[] $SwitchMap$unnamed$ErrorLevel = new int[ErrorLevel.values().length];

    ErrorLevelSwitchMap()
    {
    }

    static
    {
        try
        {
            $SwitchMap$unnamed$ErrorLevel[ErrorLevel.Action.ordinal()] = 1;
        }
        catch (NoSuchFieldError nosuchfielderror)
        {
        }
        try
        {
            $SwitchMap$unnamed$ErrorLevel[ErrorLevel.Warning.ordinal()] = 2;
        }
        catch (NoSuchFieldError nosuchfielderror1)
        {
        }
        try
        {
            $SwitchMap$unnamed$ErrorLevel[ErrorLevel.Error.ordinal()] = 3;
        }
        catch (NoSuchFieldError nosuchfielderror2)
        {
        }
    }
}
