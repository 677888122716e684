/*
 * Both invoke methods skip the action bar when the activity has none and return the given cookie
 * without reading or changing it, while getDrawable supplies the indicator from the theme.
 */
package unnamed;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

/**
 * Action-bar work behind IconCompatImpl: the theme's up indicator, and setting the drawer indicator and the
 * home button's content description (API 18).
 */
final class IconHelper {
    private IconHelper() {
    }

    static Drawable getDrawable(Activity activity) {
        // The styled array holds just the one requested attribute, so index 0 is the up indicator;
        // it is null when the theme defines none.
        TypedArray a = activity.obtainStyledAttributes(new int[]{android.R.attr.homeAsUpIndicator});
        Drawable drawable = a.getDrawable(0);
        // Recycled only after the drawable is read, since the array must not be used after
        // recycle.
        a.recycle();
        return drawable;
    }

    static Object invokeWithDrawable(Object cookie, Activity activity, Drawable drawable, int contentDescRes) {
        ActionBar actionBar = activity.getActionBar();
        // getActionBar gives null for a theme without an action bar, and then nothing is set.
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(drawable);
            actionBar.setHomeActionContentDescription(contentDescRes);
        }
        return cookie;
    }

    static Object invoke(Object cookie, Activity activity, int contentDescRes) {
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.setHomeActionContentDescription(contentDescRes);
        }
        return cookie;
    }
}
