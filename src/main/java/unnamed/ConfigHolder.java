package unnamed;

/**
 * Lazily created single instance that holds a shared fragment reference.
 */
public final class ConfigHolder
{
    public static ConfigHolder getInstance()
    {
        if(instance == null)
            instance = new ConfigHolder();
        return instance;
    }

    private static ConfigHolder instance = null;
    public GearsListFragment config;

}
