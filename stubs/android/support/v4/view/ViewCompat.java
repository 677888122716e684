package android.support.v4.view;

import android.view.View;

/**
 * Stand-in for the Android support library's android.support.v4.view.ViewCompat (support-v4), which is not
 * served as a jar here. Only the members the app uses: the view's layout direction and the right-to-left value.
 */
public final class ViewCompat {
    public static final int LAYOUT_DIRECTION_RTL = 1;

    private ViewCompat() {
    }

    public static int getLayoutDirection(View view) {
        return view.getLayoutDirection();
    }
}
