/*
 * A plain holder for a named group of gears: its id, type, dimmer level, owning profile and the
 * list of gear row ids. Defaults are id -1, an empty list and an empty name; type starts null.
 */
package unnamed;

import java.util.ArrayList;

public final class DeviceGroup
{

    public DeviceGroup()
    {
        id = -1L;
        items = new ArrayList();
        name = "";
    }

    public final void setItems(ArrayList arraylist)
    {
        // itemCount is taken from the list's size at this moment; items added to or removed from
        // the list later do not change it, so setItems has to be called again to update the count.
        items = arraylist;
        int i = items.size();
        itemCount = i;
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

    public final DeviceType getType()
    {
        return type;
    }

    public final void setType(DeviceType devicetype)
    {
        type = devicetype;
    }

    /**
     * The group dimmer level, stored in the optionalinfo column.
     */
    public final int getLevel()
    {
        return level;
    }

    public final void setLevel(int level)
    {
        this.level = level;
    }

    /**
     * The row id of the group's profile (profile_row_id).
     */
    public final long getProfileId()
    {
        return profileId;
    }

    public final void setProfileId(long profileId)
    {
        this.profileId = profileId;
    }

    /**
     * The row ids (Long) of the group's gears.
     */
    public final ArrayList getItems()
    {
        return items;
    }

    public long id;
    public int itemCount;
    public ArrayList items;
    public int level;
    public String name;
    public long profileId;
    public DeviceType type;
}
