package unnamed;

import java.util.Comparator;

/**
 * Orders SceneInfo (room) instances by name, ignoring case; the adapter argument is not used.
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
        SceneInfo object1 = (SceneInfo)lhs;
        SceneInfo object2 = (SceneInfo)rhs;
        return object1.name.compareToIgnoreCase(object2.name);
    }
}
