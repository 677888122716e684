package unnamed;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

public final class Plc
    implements Parcelable
{

    /**
     * Reads the ten-string layout of writeToParcel in the same order. profileId and changed are
     * not parcelled, so they come back as 0 and null.
     */
    public Plc(Parcel parcel)
    {
        String as[] = new String[10];
        parcel.readStringArray(as);
            id =  (Long.valueOf(as[0]));
            name =  (as[1]);
            address =  (Integer.valueOf(as[2]));
            model =  (DeviceModel.fromCode(Integer.valueOf(as[3])));
            // enabled travels as 0 or 1; any positive value reads back as true.
            enabled =  (Integer.valueOf(as[4]) > 0);
            description =  (as[5]);
            extraInfo =  (Integer.valueOf(as[6]));
            slot =  (Integer.valueOf(as[7]));
            comment =  (as[8]);
            serial =  (as[9]);
            return;
  
    }

    /**
     * Defaults: id -1, Millenium model, changed true; profileId and enabled keep their zero
     * values.
     */
    public Plc()
    {
        model = DeviceModel.kSPSMillenium_Mill;
        id = -1L;
        changed = true;
        name = "";
        description = "";
        address = 0;
        comment = "";
        slot = 0;
        serial = "";
    }

    /**
     * Same defaults, but binds the station to the current profile, which is the demo profile when
     * none was chosen.
     */
    public Plc(Context context)
    {
        model = DeviceModel.kSPSMillenium_Mill;
        id = -1L;
        ProfileManager profilemanager = ProfileManager.getInstance(context);
        long l = profilemanager.getCurrentProfileId();
        profileId = l;
        changed = true;
        name = "";
        description = "";
        address = 0;
        comment = "";
        slot = 0;
        serial = "";
    }

    /**
     * enabled, extraInfo and profileId keep their zero defaults.
     */
    public Plc(String s)
    {
        name = s;
            model = DeviceModel.kSPSMillenium_Mill;
            id = -1L;
            changed = true;
            description = "";
            address = 0;
            comment = "";
            slot = 0;
            serial = "";
    }

    public final void setAddress(int i)
    {
        address = i;
        changed = true;
    }

    /**
     * An unknown code leaves model null, and writeToParcel then throws on model.code.
     */
    public final void setModel(int i)
    {
        model = DeviceModel.fromCode(i);
        changed = true;
    }

    public final void setEnabled(boolean flag)
    {
    	enabled = flag;
    	changed = true;
    }

    public final void setDescription(String s)
    {
        description = s;
        changed = true;
    }

    @Override
    public final String toString()
    {
            return name;
    }

    @Override
    public final int describeContents()
    {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i)
    {
        String as[] = new String[10];
        as[0] = String.valueOf(id);
        as[1] = name;
        as[2] = String.valueOf(address);
        as[3] = String.valueOf(model.code);
            as[4] = String.valueOf(!enabled ? 0 : 1);
            as[5] = description;
            as[6] = String.valueOf(extraInfo);
            as[7] = String.valueOf(slot);
            // String.valueOf turns a null comment or serial into the text "null", which reads back
            // as that text; name and description keep null.
            as[8] = String.valueOf(comment);
            as[9] = String.valueOf(serial);
        parcel.writeStringArray(as);
    }

    public static final android.os.Parcelable.Creator CREATOR = new PlcCreator();
    public int address;
    public String comment;
    public String description;
    public boolean enabled;
    public int extraInfo;
    public long id;
    public DeviceModel model;
    public String name;
    public long profileId;
    public int slot;
    public String serial;
    public Boolean changed;

    public final long getID()
    {
        return id;
    }

    public final void setID(long l)
    {
        id = l;
        changed = true;
    }

    public final String getName()
    {
        return name;
    }

    public final void setName(String s)
    {
        name = s;
        changed = true;
    }

    /**
     * The port (column port).
     */
    public final int getAddress()
    {
        return address;
    }

    public final DeviceModel getModel()
    {
        return model;
    }

    /**
     * The host (column url).
     */
    public final String getDescription()
    {
        return description;
    }

    public final boolean isEnabled()
    {
        return enabled;
    }

    /**
     * Bit mask of the active time switches, bit TimeSwitch.ordinal() per switch.
     */
    public final int getExtraInfo()
    {
        return extraInfo;
    }

    public final void setExtraInfo(int i)
    {
        extraInfo = i;
        changed = true;
    }

    public final long getProfileId()
    {
        return profileId;
    }

    public final void setProfileId(long l)
    {
        profileId = l;
        changed = true;
    }

    /**
     * The WLAN port (column wifiport).
     */
    public final int getSlot()
    {
        return slot;
    }

    /**
     * The WLAN SSID (column wifissid).
     */
    public final String getSerial()
    {
        return serial;
    }

    /**
     * The WLAN host (column wifiurl).
     */
    public final String getComment()
    {
        return comment;
    }

    public final void setChanged(boolean flag)
    {
        changed = Boolean.valueOf(flag);
    }

    public final void setSlot(int i)
    {
        slot = i;
        changed = true;
    }

    public final void setComment(String s)
    {
        comment = s;
        changed = true;
    }

    public final void setSerial(String s)
    {
        serial = s;
        changed = true;
    }

}
