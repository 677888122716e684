package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Android support library's android.support.v4.widget.DrawerLayout (support-v4), which is
 * not served as a jar here. It has only the members the app calls, under the library's names; the app calls
 * findDrawerWithGravity and gravityToString too, so those two are public here.
 * A FrameLayout (inflated from XML) whose children with a horizontal layout_gravity (left/right/start/end)
 * are drawers: hidden until opened, then shown over the content with the drawer shadow beside it. No drag
 * gesture and no animation: opening and closing report one slide step (1 or 0), then opened/closed, to every
 * listener added.
 */
public class DrawerLayout extends FrameLayout {

    /** The listener shape the app implements: the slide offset only, no view. */
    public interface DrawerListener {
        void onDrawerSlide(float slideOffset);

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }

    private final List<DrawerListener> listeners = new ArrayList<DrawerListener>();
    private Drawable shadow;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (drawerGravity(getChildAt(i)) != 0) {
                getChildAt(i).setVisibility(GONE);
            }
        }
    }

    public void setDrawerShadow(int resId, int gravity) {
        shadow = getResources().getDrawable(resId);
        invalidate();
    }

    /** Replaces every listener with this one. */
    public void setDrawerListener(DrawerListener listener) {
        listeners.clear();
        addDrawerListener(listener);
    }

    /** Adds the listener: every listener added is told. */
    public void addDrawerListener(DrawerListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /** The drawer child whose horizontal gravity matches, or null. */
    public View findDrawerWithGravity(int gravity) {
        int wanted = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (drawerGravity(child) != 0 && drawerGravity(child) == wanted) {
                return child;
            }
        }
        return null;
    }

    public static String gravityToString(int gravity) {
        if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
            return "LEFT";
        }
        if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
            return "RIGHT";
        }
        return Integer.toHexString(gravity);
    }

    public boolean isDrawerOpen(int gravity) {
        View drawer = findDrawerWithGravity(gravity);
        return drawer != null && isDrawerOpen(drawer);
    }

    /** Opens the drawer; nothing happens when it is open already. */
    public void openDrawer(View drawer) {
        if (drawer.getVisibility() == VISIBLE) {
            return;
        }
        drawer.setVisibility(VISIBLE);
        drawer.bringToFront();
        for (DrawerListener listener : new ArrayList<DrawerListener>(listeners)) {
            listener.onDrawerSlide(1f);
        }
        for (DrawerListener listener : new ArrayList<DrawerListener>(listeners)) {
            listener.onDrawerOpened(drawer);
        }
    }

    /** Closes the drawer; nothing happens when it is closed already. */
    public void closeDrawer(View drawer) {
        if (drawer.getVisibility() != VISIBLE) {
            return;
        }
        drawer.setVisibility(GONE);
        for (DrawerListener listener : new ArrayList<DrawerListener>(listeners)) {
            listener.onDrawerSlide(0f);
        }
        for (DrawerListener listener : new ArrayList<DrawerListener>(listeners)) {
            listener.onDrawerClosed(drawer);
        }
    }

    public boolean isDrawerOpen(View drawer) {
        return drawerGravity(drawer) != 0 && drawer.getVisibility() == VISIBLE;
    }

    /** Without a drag gesture a drawer is visible exactly when it is open. */
    public boolean isDrawerVisible(View drawer) {
        return isDrawerOpen(drawer);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shadow == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawerOpen(child)) {
                int width = Math.max(shadow.getIntrinsicWidth(), 1);
                if (drawerGravity(child) == Gravity.LEFT) {
                    shadow.setBounds(child.getRight(), child.getTop(), child.getRight() + width, child.getBottom());
                } else {
                    shadow.setBounds(child.getLeft() - width, child.getTop(), child.getLeft(), child.getBottom());
                }
                shadow.draw(canvas);
            }
        }
    }

    /** Gravity.LEFT or Gravity.RIGHT for a drawer child, 0 for content. */
    private int drawerGravity(View child) {
        int gravity = ((FrameLayout.LayoutParams) child.getLayoutParams()).gravity;
        if (gravity == -1) {
            return 0;
        }
        int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        return horizontal == Gravity.LEFT || horizontal == Gravity.RIGHT ? horizontal : 0;
    }
}
