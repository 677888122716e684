/*
 * Station model codes with display labels: fromCode turns a stored integer into a constant, and
 * code turns it back.
 */
package unnamed;

public enum DeviceModel
{
    kSPSTypeShutter_K2_0(0), kSPSTypeDimmer_D1_1(1), kSPSTypeOnOff_L1_0(2), kSPSMillenium_Mill(3);
    public int code;

    DeviceModel(int i)
    {
        code = i;
    }

    /**
     * Codes outside 0..3 give null, so a caller such as Plc.setModel can end up with no model.
     */
    public static DeviceModel fromCode(int i)
    {
        DeviceModel devicemodel;
        switch (i)
        {
        default:
            devicemodel = null;
            break;

        case 0:
            devicemodel = kSPSTypeShutter_K2_0;
            break;

        case 1:
            devicemodel = kSPSTypeDimmer_D1_1;
            break;

        case 2:
            devicemodel = kSPSTypeOnOff_L1_0;
            break;

        case 3:
            devicemodel = kSPSMillenium_Mill;
            break;
        }
        return devicemodel;
    }

    @Override
    public final String toString()
    {
        // Each constant's code has a case here, so the enum's own name is only the fallback; code
        // 3, for example, gives "Millenium".
        String s = super.toString();
        switch (code)
        {
        case 0:
            s = "Mitsubishi Shutter";
            break;

        case 1:
            s = "Mitsubishi Dimmer";
            break;

        case 2:
            s = "Mitsubishi Switch";
            break;

        case 3:
            s = "Millenium";
            break;
        }
        return s;
    }

}
