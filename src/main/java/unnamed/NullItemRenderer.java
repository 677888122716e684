package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;

/**
 * NullItemRenderer
 * <p/>
 * Implementation of DrawerIndicatorImpl that supplies no drawable and returns the given objects unchanged.
 */
public class NullItemRenderer implements DrawerIndicatorImpl {
    private NullItemRenderer() {
    }

    NullItemRenderer(byte ignored) {
        this();
    }

    @Override
    public final Drawable getDrawable(Activity activity) {
        return null;
    }

    @Override
    public final Object applyWithDrawable(Object toolbarView, Activity activity, Drawable drawable, int id) {
        return toolbarView;
    }

    @Override
    public final Object applyWithIndex(Object toolbarView, Activity activity, int indexResourse) {
        return toolbarView;
    }
}
