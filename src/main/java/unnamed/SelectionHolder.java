package unnamed;

/**
 * Lazily created single instance that carries the list position of the row whose popup menu was
 * opened, so the gears list can restore it on resume (-1 = none).
 */
public final class SelectionHolder
{
    public static SelectionHolder getInstance()
    {
        if(instance == null)
            instance = new SelectionHolder();
        return instance;
    }

    private static SelectionHolder instance = null;
    public int selectedIndex = -1;

}
