package unnamed;

import java.util.Comparator;

/**
 * Orders RoomObject instances by name, ignoring case; the adapter argument is not used.
 */
public final class CaseInsensitiveComparator implements Comparator
{

    public CaseInsensitiveComparator(ExpandableGroupAdapter expandablegroupadapter)
    {
        super();
    }

    @Override
    public final int compare(Object lhs, Object rhs)
    {
        RoomObject object1 = (RoomObject)lhs;
        RoomObject object2 = (RoomObject)rhs;
        return object1.name.compareToIgnoreCase(object2.name);
    }
}
