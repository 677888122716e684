package unnamed;

/**
 * Lazily created single instance that holds the gears list fragment started last.
 */
public final class GearsListHolder
{
    public static GearsListHolder getInstance()
    {
        if(instance == null)
            instance = new GearsListHolder();
        return instance;
    }

    private static GearsListHolder instance = null;
    public GearsListFragment fragment;

}
