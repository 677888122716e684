package unnamed;

import de.solsara.iHomeControl.MainActivity;

/**
 * Posted after a drawer entry is chosen: closes the drawer over the new screen.
 */
public final class SelectMenuItemRunnable implements Runnable {
    private final MainActivity activity;

    public SelectMenuItemRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MainActivity.getDrawerLayout(activity).closeDrawer(MainActivity.getMenuList(activity));
    }
}
