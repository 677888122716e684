package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Observable;

import junit.framework.Assert;

/**
 * Each setter notifies observers synchronously after the change. The fields are public, so writing
 * them directly notifies no one.
 */
public final class Device extends Observable
    implements Parcelable
{

    /**
     * Reads the nine-string layout of writeToParcel in the same order. database is not parcelled,
     * so getPlc fails its assertion on the result; an unknown type code leaves type null.
     */
    public Device(Parcel parcel)
    {
        String as[] = new String[9];
        parcel.readStringArray(as);
            id =  (Long.valueOf(as[0]));
            dimmerLowerLimit = ((Integer.valueOf(as[1])));
            dimmerUpperLimit = ((Integer.valueOf(as[2])));

            favorite =  (Boolean.valueOf(as[3]));

            gearId =  (Integer.valueOf(as[4]));
            name =  (as[5]);
            optionalInfo =  (Integer.valueOf(as[6]));
            type =  (DeviceType.fromCode(Integer.valueOf(as[7])));
            plcId =  (Long.valueOf(as[8]));
    }

    /**
     * The only constructor that sets database, which getPlc requires.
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

    public final void setDimmerLowerLimit(int i)
    {
        dimmerLowerLimit = i;
        setChanged();
        notifyObservers();
    }

    public final void setDimmerUpperLimit(int i)
    {
        dimmerUpperLimit = i;
        setChanged();
        notifyObservers();
    }

    public final void setFavorite(boolean flag)
    {
        favorite = flag;
        setChanged();
        notifyObservers();
    }

    public final void setGearId(int i)
    {
        gearId = i;
        setChanged();
        notifyObservers();
    }

    public final void setName(String s)
    {
        name = s;
        setChanged();
        notifyObservers();
    }

    public final void setOptionalInfo(int i)
    {
        optionalInfo = i;
        setChanged();
        notifyObservers();
    }

    public final void setType(DeviceType devicetype)
    {
        type = devicetype;
        setChanged();
        notifyObservers();
    }

    public final void setPlcId(long l)
    {
        plcId = l;
        setChanged();
        notifyObservers();
    }

    /**
     * Throws AssertionFailedError for devices built without a database, including those read from
     * a parcel.
     */
    public final Plc getPlc()
    {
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

            // Throws if type is null, as after a parcel that held an unknown type code.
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
        // Nine strings in fixed order, matching the Parcel constructor: favorite as
        // "true"/"false", type as its code, name raw and possibly null.
        String as[] = new String[9];
        as[0] = String.valueOf(id);
        as[1] = String.valueOf(dimmerLowerLimit);
        as[2] = String.valueOf(dimmerUpperLimit);

            as[3] = String.valueOf(favorite);
            as[4] = String.valueOf(gearId);
            as[5] = name;
            as[6] = String.valueOf(optionalInfo);
            as[7] = String.valueOf(type.code);
            as[8] = String.valueOf(plcId);
        parcel.writeStringArray(as);
    }

    public final long getID()
    {
        return id;
    }

    public final void setID(long l)
    {
        id = l;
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
