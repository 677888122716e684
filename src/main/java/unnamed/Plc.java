/*
 * A station record: network host and port, WLAN settings, model, enabled flag, bit mask of active
 * time switches and owning profile. Every setter except setChanged also sets changed to true, and
 * setChanged is the only way to set it back to false. Parcelling writes ten strings in a fixed
 * order, and the Parcel constructor reads them back by the same indices; PlcCreator connects that
 * constructor to Android.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

public final class Plc
    implements Parcelable
{

    public Plc(Parcel parcel)
    {
        // Indices must match writeToParcel. enabled comes back true for any number above 0, the
        // model code goes through DeviceModel.fromCode, and a numeric slot that is not a number
        // throws NumberFormatException. profileId is not in the parcel, so a rebuilt Plc has
        // profileId 0.
        String[] values = new String[10];
        parcel.readStringArray(values);
            id = Long.valueOf(values[0]);
            name = values[1];
            address = Integer.valueOf(values[2]);
            model = DeviceModel.fromCode(Integer.valueOf(values[3]));
            enabled = Integer.valueOf(values[4]) > 0;
            description = values[5];
            extraInfo = Integer.valueOf(values[6]);
            slot = Integer.valueOf(values[7]);
            comment = values[8];
            serial = values[9];
            return;
  
    }

    /**
     * A new, unsaved station: id -1, model Millenium, changed true and empty strings rather than
     * nulls for the text fields; profileId stays 0 and enabled false.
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
     * Same defaults as the no-argument constructor, but the station goes to the profile
     * ProfileManager reports as current, which is the demo profile when none is selected.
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
     * Same defaults with the given name; profileId is left 0.
     */
    public Plc(String name)
    {
        this.name = name;
            model = DeviceModel.kSPSMillenium_Mill;
            id = -1L;
            changed = true;
            description = "";
            address = 0;
            comment = "";
            slot = 0;
            serial = "";
    }

    public final void setAddress(int address)
    {
        this.address = address;
        changed = true;
    }

    /**
     * Takes a DeviceModel code: 3 gives kSPSMillenium_Mill, and a code outside 0..3 sets the model
     * to null.
     */
    public final void setModel(int code)
    {
        model = DeviceModel.fromCode(code);
        changed = true;
    }

    public final void setEnabled(boolean enabled)
    {
    	this.enabled = enabled;
    	changed = true;
    }

    public final void setDescription(String description)
    {
        this.description = description;
        changed = true;
    }

    @Override
    public final String toString()
    {
            // Returns the name, so a Plc shown through its string form appears under the station
            // name.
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
        String[] values = new String[10];
        values[0] = String.valueOf(id);
        values[1] = name;
        values[2] = String.valueOf(address);
        values[3] = String.valueOf(model.code);
            // enabled travels as 1 or 0. A station with id 4, name Hall, port 502, model 3,
            // enabled, host h, mask 5 (bits 0 and 2 set), WLAN port 0, WLAN host w and SSID s
            // writes 4, Hall, 502, 3, 1, h, 5, 0, w, s.
            values[4] = String.valueOf(!enabled ? 0 : 1);
            values[5] = description;
            values[6] = String.valueOf(extraInfo);
            values[7] = String.valueOf(slot);
            values[8] = String.valueOf(comment);
            values[9] = String.valueOf(serial);
        parcel.writeStringArray(values);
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

    public final void setID(long id)
    {
        this.id = id;
        changed = true;
    }

    public final String getName()
    {
        return name;
    }

    public final void setName(String name)
    {
        this.name = name;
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

    public final void setExtraInfo(int extraInfo)
    {
        this.extraInfo = extraInfo;
        changed = true;
    }

    public final long getProfileId()
    {
        return profileId;
    }

    public final void setProfileId(long profileId)
    {
        this.profileId = profileId;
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

    public final void setChanged(boolean changed)
    {
        this.changed = changed;
    }

    public final void setSlot(int slot)
    {
        this.slot = slot;
        changed = true;
    }

    public final void setComment(String comment)
    {
        this.comment = comment;
        changed = true;
    }

    public final void setSerial(String serial)
    {
        this.serial = serial;
        changed = true;
    }

}
