/*
 * ScrollerImpl backed by android.widget.Scroller: createScroller builds the Scroller, and each
 * other method casts its handle back and forwards the call. A handle from another ScrollerImpl
 * throws ClassCastException here.
 */
package unnamed;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

final class ScrollerImplBasic
    implements ScrollerImpl
{

    ScrollerImplBasic()
    {
    }

    @Override
    public final Object createScroller(Context context, Interpolator interpolator)
    {
        // With a null interpolator the Scroller's default interpolator is used.
        return interpolator != null ? new Scroller(context, interpolator) : new Scroller(context);
    }

    @Override
    public final boolean isFinished(Object obj)
    {
        return ((Scroller)obj).isFinished();
    }

    @Override
    public final int getCurrX(Object obj)
    {
        return ((Scroller)obj).getCurrX();
    }

    @Override
    public final int getCurrY(Object obj)
    {
        return ((Scroller)obj).getCurrY();
    }

    @Override
    public final boolean computeScrollOffset(Object obj)
    {
        // Returns false once the animation is done; while it runs, this advances the position that
        // getCurrX and getCurrY then report.
        return ((Scroller)obj).computeScrollOffset();
    }

    @Override
    public final void startScroll(Object obj, int startX, int startY, int dx, int dy, int duration)
    {
        ((Scroller)obj).startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public final void abortAnimation(Object obj)
    {
        ((Scroller)obj).abortAnimation();
    }

    @Override
    public final int getFinalX(Object obj)
    {
        return ((Scroller)obj).getFinalX();
    }

    @Override
    public final int getFinalY(Object obj)
    {
        return ((Scroller)obj).getFinalY();
    }
}
