package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import junit.framework.Assert;

public final class SceneInfo
    implements Parcelable
{

    /**
     * Requires ProfileManager to be initialized already; profileId comes from the current profile,
     * not the parcel, and extras comes back null.
     */
    public SceneInfo(Parcel parcel)
    {
        String as[] = new String[2];
        parcel.readStringArray(as);
            id =  (Long.valueOf(as[0]));
            name =  (as[1]);
            items =  ((ArrayList)parcel.readSerializable());
            Assert.assertNotNull(ProfileManager.instance);
            long l = ProfileManager.instance.getCurrentProfileId();
            profileId = l;
    }

    public SceneInfo()
    {
        items = new ArrayList();
    }

    @Override
    public final int describeContents()
    {
        return 0;
    }

    /**
     * Order must match the Parcel constructor: id and name, then items serialized, so every
     * element must be Serializable.
     */
    @Override
    public final void writeToParcel(Parcel parcel, int i)
    {
        String as[] = new String[2];
        as[0] = String.valueOf(id);
        as[1] = name;
        parcel.writeStringArray(as);
        parcel.writeSerializable(items);
    }

    public final long getID()
    {
        return id;
    }

    public final void setID(long l)
    {
        id = l;
    }

    public final String getName()
    {
        return name;
    }

    public final void setName(String s)
    {
        name = s;
    }

    /**
     * The row ids (Long) of the room's gears.
     */
    public final ArrayList getItems()
    {
        return items;
    }

    public final void setItems(ArrayList arraylist)
    {
        items = arraylist;
    }

    /**
     * The room's gears as Device objects; filled only when the rooms are loaded with gear info.
     */
    public final void setExtras(ArrayList arraylist)
    {
        extras = arraylist;
    }

    public final long getProfileId()
    {
        return profileId;
    }

    public static final android.os.Parcelable.Creator CREATOR = new SceneInfoCreator();
    public ArrayList extras;
    public ArrayList items;
    public long id;
    public String name;
    public long profileId;
}
