package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;

/**
 * Sets the drawer indicator and its content description on the activity's action bar. The returned object
 * is the cookie DrawerToggle keeps and hands back on the next call.
 */
interface DrawerIndicatorImpl {
    Drawable getDrawable(Activity activity);

    Object applyWithDrawable(Object cookie, Activity activity, Drawable drawable, int contentDescRes);

    Object applyWithIndex(Object cookie, Activity activity, int contentDescRes);
}
