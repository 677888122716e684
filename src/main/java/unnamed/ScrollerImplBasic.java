package unnamed;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Fallback over android.widget.Scroller for platforms below API 9; each method casts the delegate
 * back to Scroller.
 */
final class ScrollerImplBasic
    implements ScrollerImpl
{

    ScrollerImplBasic()
    {
    }

    @Override
    public final Object createScroller(Context context, Interpolator interpolator)
    {
        // A null interpolator selects Scroller's default-interpolator constructor.
        return interpolator != null ? new Scroller(context, interpolator) : new Scroller(context);
    }

    @Override
    public final boolean isFinished2(Object obj)
    {
        return ((Scroller)obj).isFinished();
    }

    @Override
    public final int getCurrX2(Object obj)
    {
        return ((Scroller)obj).getCurrX();
    }

    @Override
    public final int getCurrY2(Object obj)
    {
        return ((Scroller)obj).getCurrY();
    }

    @Override
    public final boolean computeScrollOffset2(Object obj)
    {
        return ((Scroller)obj).computeScrollOffset();
    }

    /**
     * Arguments pass straight through: start x, start y, dx, dy, duration in ms.
     */
    @Override
    public final void startScroll2(Object obj, int i, int j, int k, int l, int i1)
    {
        ((Scroller)obj).startScroll(i, j, k, l, i1);
    }

    @Override
    public final void abortAnimation2(Object obj)
    {
        ((Scroller)obj).abortAnimation();
    }

    @Override
    public final int getFinalX2(Object obj)
    {
        return ((Scroller)obj).getFinalX();
    }

    @Override
    public final int getFinalY2(Object obj)
    {
        return ((Scroller)obj).getFinalY();
    }
}
