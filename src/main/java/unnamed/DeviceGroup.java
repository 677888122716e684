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

    /**
     * itemCount is copied from the list size only here; later changes to the list leave it stale.
     */
    public final void setItems(ArrayList arraylist)
    {
        items = arraylist;
        int i = items.size();
        itemCount = i;
    }

    public long id;
    public int itemCount;
    public ArrayList items;
    public int level;
    public String name;
    public long timestamp;
    public DeviceType type;
}
