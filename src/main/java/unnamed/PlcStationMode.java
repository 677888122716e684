package unnamed;

/**
 * What the station list is opened for. code travels in the intent extras "PLCSelectionMode" and
 * "ExtendedSystemObjectType"; a missing extra reads as 0, which is kUndefined.
 */
public enum PlcStationMode
{
    kUndefined(0), kEditPLCStation(1), kSelectPLCStationForSensors(2), kSelectPLCStationForPLCFunctions(3),
    kSelectPLCStationForSystemValues(4), kSelectPLCStationForCustomFunction(5), kSelectPLCStationForTimeSwitches(6);

    public final int code;

    PlcStationMode(int i)
    {
        code = i;
    }

    /**
     * Never null: an unknown code gives kUndefined.
     */
    public static PlcStationMode fromCode(int i)
    {
        for (PlcStationMode mode : values())
        {
            if (mode.code == i)
                return mode;
        }
        return kUndefined;
    }
}
