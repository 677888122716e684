/*
 * Gear kinds with a stable numeric code, used by Device when it is parcelled and by DeviceGroup;
 * getLabel gives a localized name from string resources.
 */
package unnamed;

import android.content.Context;

public enum DeviceType
{
    Undefined(0), Shutter(1), Dimmer(2), OnOff(3);
    public int code;

    DeviceType(int i)
    {
        code = i;
    }

    public final String getLabel(Context context)
    {
        // Undefined has no case of its own and takes the default branch, so it gets the undefined
        // label.
        String s = "";
        switch (this)
        {
        default:
            s = context.getString(R.string.gear_type_undefined);
            break;

        case Shutter:
            s = context.getString(R.string.gear_type_shutter);
            break;

        case Dimmer:
            s = context.getString(R.string.gear_type_dimmer);
            break;

        case OnOff:
            s = context.getString(R.string.gear_type_switch);
            break;
        }
        return s;
    }

    /**
     * Same as fromCode.
     */
    public static DeviceType fromValue(int i)
    {
        return fromCode(i);
    }

    /**
     * Unknown codes give null rather than Undefined; only code 0 maps to Undefined.
     */
    public static DeviceType fromCode(int i)
    {
        DeviceType devicetype;
        switch (i)
        {
        default:
            devicetype = null;
            break;
        case 0:
            devicetype = Undefined;
            break;
        case 1:
            devicetype = Shutter;
            break;
        case 2:
            devicetype = Dimmer;
            break;
        case 3:
            devicetype = OnOff;
            break;
        }
        return devicetype;
    }
}
