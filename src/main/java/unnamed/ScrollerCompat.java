package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.animation.Interpolator;

/**
 * Wraps a platform scroller held as Object; every call is routed through the one impl chosen when
 * the class loads.
 */
public final class ScrollerCompat
{

    static ScrollerImpl impl;
    Object delegate;

    public static ScrollerCompat create(Context context, Interpolator interpolator)
    {
        return new ScrollerCompat(context, interpolator);
    }

    private ScrollerCompat(Context context, Interpolator interpolator)
    {
        // The delegate's concrete type depends on impl, so it is only handed back to impl and
        // never cast here.
        Object obj = impl.createScroller(context, interpolator);
        delegate = obj;
    }

    public final int getCurrX()
    {
        ScrollerImpl scrollerimpl = impl;
        Object obj = delegate;
        return scrollerimpl.getCurrX2(obj);
    }

    public final int getCurrY()
    {
        ScrollerImpl scrollerimpl = impl;
        Object obj = delegate;
        return scrollerimpl.getCurrY2(obj);
    }

    public final void abortAnimation()
    {
        ScrollerImpl scrollerimpl = impl;
        Object obj = delegate;
        scrollerimpl.abortAnimation2(obj);
    }

    // Pick the scroller implementation supported by the running platform version
    static 
    {
        // SDK 14 and up use ScrollerImplIcs, 9 to 13 OverScroller, and anything older the plain
        // Scroller.
        if (Build.VERSION.SDK_INT >= 14)
        {
            impl = new ScrollerImplIcs();
        } else
        if (Build.VERSION.SDK_INT >= 9)
            impl = new ScrollerImplGingerbread();
        else
            impl = new ScrollerImplBasic();
    }
}
