/*
 * A gear record that is both an Observable and a Parcelable: each setter stores a field and then
 * notifies registered observers, so anything watching a Device hears of every change. It is
 * flattened to a nine-string array by writeToParcel and rebuilt by the Parcel constructor, which
 * reads the same indices; DeviceCreator connects that constructor to Android. Only the
 * HomeControlDatabase constructor keeps a database, and getPlc needs it to look up the owning
 * station by plcId.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Observable;

import junit.framework.Assert;

public final class Device extends Observable
    implements Parcelable
{

    public Device(Parcel parcel)
    {
        // The array length and index order must match writeToParcel exactly. Each numeric slot is
        // parsed back with valueOf, so a slot that is not a number throws NumberFormatException;
        // type "2" becomes Dimmer, and a code outside 0..3 leaves type null.
        String[] values = new String[9];
        parcel.readStringArray(values);
            id = Long.valueOf(values[0]);
            dimmerLowerLimit = Integer.valueOf(values[1]);
            dimmerUpperLimit = Integer.valueOf(values[2]);

            favorite = Boolean.valueOf(values[3]);

            gearId = Integer.valueOf(values[4]);
            name = values[5];
            optionalInfo = Integer.valueOf(values[6]);
            type = DeviceType.fromCode(Integer.valueOf(values[7]));
            plcId = Long.valueOf(values[8]);
    }

    /**
     * Defaults are plcId -1 (no station), gearId 0 and type Shutter; the database is kept for
     * getPlc.
     */
    public Device(HomeControlDatabase hcdb)
    {
        plcId = -1L;
        gearId = 0;
        type = DeviceType.Shutter;
        database = hcdb;
    }

    public Device()
    {
        plcId = -1L;
        gearId = 0;
        type = DeviceType.Shutter;
    }

    public final void setDimmerLowerLimit(int dimmerLowerLimit)
    {
        this.dimmerLowerLimit = dimmerLowerLimit;
        // setChanged must come before notifyObservers, otherwise Observable skips the
        // notification; every setter here uses the same pair.
        setChanged();
        notifyObservers();
    }

    public final void setDimmerUpperLimit(int dimmerUpperLimit)
    {
        this.dimmerUpperLimit = dimmerUpperLimit;
        setChanged();
        notifyObservers();
    }

    public final void setFavorite(boolean favorite)
    {
        this.favorite = favorite;
        setChanged();
        notifyObservers();
    }

    public final void setGearId(int gearId)
    {
        this.gearId = gearId;
        setChanged();
        notifyObservers();
    }

    public final void setName(String name)
    {
        this.name = name;
        setChanged();
        notifyObservers();
    }

    public final void setOptionalInfo(int optionalInfo)
    {
        this.optionalInfo = optionalInfo;
        setChanged();
        notifyObservers();
    }

    public final void setType(DeviceType devicetype)
    {
        type = devicetype;
        setChanged();
        notifyObservers();
    }

    public final void setPlcId(long plcId)
    {
        this.plcId = plcId;
        setChanged();
        notifyObservers();
    }

    public final Plc getPlc()
    {
        // The database is not written to the parcel, so a Device rebuilt from a parcel or made
        // with the no-argument constructor fails this assertion.
        Assert.assertNotNull(database);
        return database.getStation(plcId);
    }

    @Override
    public final String toString()
    {
        StringBuilder stringbuilder;
        stringbuilder = new StringBuilder();
        stringbuilder.append("ID: ").append(id);

        stringbuilder.append(" DimmerLowerLimit: ").append(dimmerLowerLimit);

        stringbuilder.append(" DimmerUpperLimit: ").append(dimmerUpperLimit);

        stringbuilder.append(" Favorite ").append(favorite);

            stringbuilder.append(" GearID: ").append(gearId);

        stringbuilder.append(" Name: ").append(name);

            stringbuilder.append(" OptionalInfo: ").append(optionalInfo);

            stringbuilder.append(" Type: ").append(type.toString());

            stringbuilder.append(" PLC-ID: ").append(plcId);
        return stringbuilder.toString();
    }

    @Override
    public final int describeContents()
    {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i)
    {
        // favorite is written as "true" or "false" for Boolean.valueOf, and type as its numeric
        // code; a dimmer with id 5, limits 10 and 90, gear 0, name Lamp, info 0 on station 3
        // writes 5, 10, 90, false, 0, Lamp, 0, 2, 3.
        String[] values = new String[9];
        values[0] = String.valueOf(id);
        values[1] = String.valueOf(dimmerLowerLimit);
        values[2] = String.valueOf(dimmerUpperLimit);

            values[3] = String.valueOf(favorite);
            values[4] = String.valueOf(gearId);
            values[5] = name;
            values[6] = String.valueOf(optionalInfo);
            values[7] = String.valueOf(type.code);
            values[8] = String.valueOf(plcId);
        parcel.writeStringArray(values);
    }

    public final long getID()
    {
        return id;
    }

    public final void setID(long id)
    {
        this.id = id;
        setChanged();
        notifyObservers();
    }

    public final String getName()
    {
        return name;
    }

    public final int getDimmerLowerLimit()
    {
        return dimmerLowerLimit;
    }

    public final int getDimmerUpperLimit()
    {
        return dimmerUpperLimit;
    }

    public final boolean isFavorite()
    {
        return favorite;
    }

    public final int getGearId()
    {
        return gearId;
    }

    public final int getOptionalInfo()
    {
        return optionalInfo;
    }

    public final DeviceType getType()
    {
        return type;
    }

    public final long getPlcId()
    {
        return plcId;
    }

    /**
     * The station of this gear, as getPlc.
     */
    public final Plc getStation()
    {
        return getPlc();
    }

    /**
     * The station that controls this gear, as getPlc.
     */
    public final Plc getControlObject()
    {
        return getPlc();
    }

    /**
     * Android looks up this static CREATOR by name when it unparcels a Device.
     */
    public static final android.os.Parcelable.Creator CREATOR = new DeviceCreator();
    public long id;
    public int dimmerLowerLimit;
    public int dimmerUpperLimit;
    public boolean favorite;
    public int gearId;
    public String name;
    public int optionalInfo;
    public DeviceType type;
    public long plcId;
    private HomeControlDatabase database;


}
