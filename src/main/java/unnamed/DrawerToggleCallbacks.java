package unnamed;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import de.solsara.iHomeControl.MainActivity;

/**
 * MainActivity's drawer toggle: while the drawer is open the action bar shows the app's title, when it
 * closes the current screen's title again; the options menu is rebuilt on both.
 */
public final class DrawerToggleCallbacks extends DrawerToggle {
    private final MainActivity outer;

    public DrawerToggleCallbacks(MainActivity outer, Activity activity, DrawerLayout drawerLayout, int imageRes,
                                 int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, imageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.outer = outer;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        outer.getActionBar().setTitle(MainActivity.getCurrentTitle(outer));
        outer.invalidateOptionsMenu();
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        outer.getActionBar().setTitle(MainActivity.getDefaultTitle(outer));
        outer.invalidateOptionsMenu();
    }
}
