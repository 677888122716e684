package unnamed;

import android.graphics.Rect;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;

/**
 * Reports the pane layout to accessibility services and leaves out any child for which
 * isViewCovered is true.
 */
public final class SlidingPaneAccessibilityDelegate extends AccessibilityDelegateCompat
{
    private SlidingPaneLayout layout;
    private final Rect visibleRect = new Rect();

    public SlidingPaneAccessibilityDelegate(SlidingPaneLayout slidingpanelayout)
    {
        layout = slidingpanelayout;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat nodeinfocompat)
    {
        // Fill a copy through the superclass, then transfer its state to the real node
        AccessibilityNodeInfoCompat nodeinfocompat1 = AccessibilityNodeInfoCompat.a(nodeinfocompat);
        super.onInitializeAccessibilityNodeInfo(view, nodeinfocompat1);
        Rect rect = visibleRect;
        nodeinfocompat1.a(rect);
        nodeinfocompat.b(rect);
        nodeinfocompat1.c(rect);
        nodeinfocompat.d(rect);
        boolean flag = nodeinfocompat1.d();
        nodeinfocompat.c(flag);
        boolean flag1 = nodeinfocompat1.j();
        nodeinfocompat.a(flag1);
        boolean flag2 = nodeinfocompat1.k();
        nodeinfocompat.b(flag2);
        boolean flag3 = nodeinfocompat1.l();
        nodeinfocompat.c(flag3);
        boolean flag4 = nodeinfocompat1.i();
        nodeinfocompat.h(flag4);
        boolean flag5 = nodeinfocompat1.g();
        nodeinfocompat.f(flag5);
        CharSequence charsequence = nodeinfocompat1.b();
        nodeinfocompat.a(charsequence);
        boolean flag6 = nodeinfocompat1.c();
        nodeinfocompat.b(flag6);
        boolean flag7 = nodeinfocompat1.e();
        nodeinfocompat.d(flag7);
        boolean flag8 = nodeinfocompat1.f();
        nodeinfocompat.e(flag8);
        boolean flag9 = nodeinfocompat1.h();
        nodeinfocompat.g(flag9);
        CharSequence charsequence1 = nodeinfocompat1.a();
        nodeinfocompat.a(charsequence1);
        int j = AccessibilityNodeInfoCompat.a.r(nodeinfocompat1.b);
        AccessibilityNodeInfoCompat.a.b(nodeinfocompat.b, j);
        nodeinfocompat1.m();
        // The reported class name is SlidingPaneLayout, whatever the actual layout class is.
        String s = SlidingPaneLayout.class.getName();
        nodeinfocompat.b(s);
        nodeinfocompat.a(view);
        // The parent is set only when it is a View; other ViewParent types are skipped.
        ViewParent obj = ViewCompat.f(view);
        if(obj instanceof View)
            nodeinfocompat.c((View)obj);
        // Only children that are visible (0 is View.VISIBLE) and not covered are added, so a
        // covered pane stays out of the node tree.
        for(int k = 0; k < layout.getChildCount(); k++)
        {
            View view1 = layout.getChildAt(k);
            if(!isViewCovered(view1) && view1.getVisibility() == 0)
            {
                ViewCompat.b(view1, 1);
                nodeinfocompat.b(view1);
            }
        }

    }

    /**
     * After the superclass fills the event, its class name is replaced with SlidingPaneLayout.
     */
    @Override
    public final void d(View view, AccessibilityEvent accessibilityevent)
    {
        super.d(view, accessibilityevent);
        String s = SlidingPaneLayout.class.getName();
        accessibilityevent.setClassName(s);
    }

    /**
     * Events from covered children are dropped by returning false; the rest get the default
     * handling.
     */
    @Override
    public final boolean onRequestSendAccessibilityEvent(ViewGroup viewgroup, View view, AccessibilityEvent accessibilityevent)
    {
        boolean flag;
        if(!isViewCovered(view))
            flag = super.onRequestSendAccessibilityEvent(viewgroup, view, accessibilityevent);
        else
            flag = false;
        return flag;
    }

    private boolean isViewCovered(View view)
    {
        return layout.b(view);
    }
}
