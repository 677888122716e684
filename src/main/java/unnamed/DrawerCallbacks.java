package unnamed;

import android.support.v4.widget.DrawerLayout;

/**
 * The app's drawer listener (slide offset, opened, closed), as DrawerLayout.setDrawerListener takes it.
 */
public interface DrawerCallbacks extends DrawerLayout.DrawerListener {
}
