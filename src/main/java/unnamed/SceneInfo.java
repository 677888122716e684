/*
 * A room: row id, name and list of gear row ids, plus an optional list of Device objects in
 * extras. It is parcelled as an id-and-name string array followed by the serialized items list;
 * extras is not parcelled.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import junit.framework.Assert;

public final class SceneInfo
    implements Parcelable
{

    public SceneInfo(Parcel parcel)
    {
        String[] values = new String[2];
        parcel.readStringArray(values);
            id = Long.valueOf(values[0]);
            name = values[1];
            // items must be read after the string array, in the order writeToParcel writes them.
            items =  ((ArrayList)parcel.readSerializable());
            // profileId is not in the parcel and comes from the shared ProfileManager, so
            // ProfileManager.getInstance must have run in this process before a SceneInfo is
            // unparcelled, or this assertion fails.
            Assert.assertNotNull(ProfileManager.instance);
            long l = ProfileManager.instance.getCurrentProfileId();
            profileId = l;
    }

    public SceneInfo()
    {
        // A new room has an empty item list, id 0 and a null name.
        items = new ArrayList();
    }

    @Override
    public final int describeContents()
    {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i)
    {
        String[] values = new String[2];
        values[0] = String.valueOf(id);
        values[1] = name;
        parcel.writeStringArray(values);
        parcel.writeSerializable(items);
    }

    public final long getID()
    {
        return id;
    }

    public final void setID(long id)
    {
        this.id = id;
    }

    public final String getName()
    {
        return name;
    }

    public final void setName(String name)
    {
        this.name = name;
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
