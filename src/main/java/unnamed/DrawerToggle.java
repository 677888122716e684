/*
 * Drives the navigation drawer's toggle icon by keeping the drawer's open state as a progress
 * value on an inset drawable. When the activity supplies no icon provider, it also pushes the
 * drawable and a content description through an implementation chosen once per platform version at
 * class load. Each call to that implementation returns an opaque cookie that is passed back on the
 * next call. syncState matches the icon to the drawer's current state, and the drawer callbacks
 * keep it updated during slides and on open or close.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

public class DrawerToggle implements DrawerCallbacks {
    private static DrawerIndicatorImpl indicatorImpl;
    public final Activity activity;
    private final IconProvider delegate;
    public Drawable indicatorDrawable;
    public final int iconResId;
    /**
     * Opaque state returned by the indicator implementation and handed back on its next call; null
     * until the first call.
     */
    private Object indicatorCookie;
    public boolean animateIndicator = true;
    public final DrawerLayout drawerLayout;
    private final int openedDescRes;
    private final int closedDescRes;
    private RtlInsetDrawable arrowDrawable;

    static {
        // Chosen once for all instances: Honeycomb and later use one implementation, older
        // versions the other.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            indicatorImpl = new IconCompatImpl((byte) 0);
        } else {
            indicatorImpl = new NullItemRenderer((byte) 0);
        }
    }

    public DrawerToggle(Activity activity, DrawerLayout drawerLayout, int imageRes, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        this.activity = activity;
        if (activity instanceof ObjectProvider) {
            this.delegate = ((ObjectProvider) activity).provide();
        } else {
            this.delegate = null;
        }
        this.drawerLayout = drawerLayout;
        this.iconResId = imageRes;
        // The parameters cross over: while the drawer is closed the open-drawer description is
        // used, and while it is open the close-drawer one.
        this.closedDescRes = openDrawerContentDescRes;
        this.openedDescRes = closeDrawerContentDescRes;
        getThemeUpIndicator();
        this.indicatorDrawable = activity.getResources().getDrawable(imageRes);
        this.arrowDrawable = new RtlInsetDrawable(this, this.indicatorDrawable, (byte) 0);
        this.arrowDrawable.insetFactor = 0.33333334f;
        this.arrowDrawable.invalidateSelf();
    }

    /**
     * Sets progress to 1 or 0 from the drawer's state, then, when animation is on and no provider
     * exists, reapplies the drawable with the matching description and keeps the returned cookie.
     */
    public final void syncState() {
        if (this.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            this.arrowDrawable.setProgress(1.0f);
        } else {
            this.arrowDrawable.setProgress(0.0f);
        }
        if (this.animateIndicator) {
            RtlInsetDrawable rtlInsetDrawable = this.arrowDrawable;
            int contentDescRes = this.drawerLayout.isDrawerOpen(GravityCompat.START) ? this.openedDescRes : this.closedDescRes;
            if (this.delegate == null) {
                this.indicatorCookie = indicatorImpl.applyWithDrawable(this.indicatorCookie, this.activity, rtlInsetDrawable, contentDescRes);
            }
        }
    }

    @Override
    public final void onDrawerSlide(float slideOffset) {
        float previousProgress = this.arrowDrawable.progress;
        // Maps the offset to progress with hysteresis. Above 0.5 progress can only grow, to
        // (offset − 0.5) × 2, so 0.75 gives at least 0.5. At or below 0.5 it can only shrink, to
        // offset × 2, so 0.25 gives at most 0.5.
        float newProgress = slideOffset > 0.5f ? Math.max(previousProgress, Math.max(0.0f, slideOffset - 0.5f) * 2.0f) : Math.min(previousProgress, slideOffset * 2.0f);
        this.arrowDrawable.setProgress(newProgress);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        this.arrowDrawable.setProgress(1.0f);
        if (this.animateIndicator) {
            animateIndicatorTo(this.openedDescRes);
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        this.arrowDrawable.setProgress(0.0f);
        if (this.animateIndicator) {
            animateIndicatorTo(this.closedDescRes);
        }
    }

    public final Drawable getThemeUpIndicator() {
        return this.delegate != null ? this.delegate.getIcon() : indicatorImpl.getDrawable(this.activity);
    }

    /**
     * Callers pass a content-description resource id; nothing happens when the activity supplied
     * an icon provider.
     */
    private void animateIndicatorTo(int animatePosition) {
        if (this.delegate == null) {
            this.indicatorCookie = indicatorImpl.applyWithIndex(this.indicatorCookie, this.activity, animatePosition);
        }
    }
}
