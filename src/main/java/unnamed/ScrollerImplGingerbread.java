/*
 * ScrollerImpl backed by android.widget.OverScroller, with the same handle-casting pattern as
 * ScrollerImplBasic; handles must come from this class's createScroller, or the casts throw
 * ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

class ScrollerImplGingerbread
    implements ScrollerImpl
{

    ScrollerImplGingerbread()
    {
    }

    @Override
    public final Object createScroller(Context context, Interpolator interpolator)
    {
        // A null interpolator selects the OverScroller's default.
        return interpolator != null ? new OverScroller(context, interpolator) : new OverScroller(context);
    }

    @Override
    public final boolean isFinished(Object obj)
    {
        return ((OverScroller)obj).isFinished();
    }

    @Override
    public final int getCurrX(Object obj)
    {
        return ((OverScroller)obj).getCurrX();
    }

    @Override
    public final int getCurrY(Object obj)
    {
        return ((OverScroller)obj).getCurrY();
    }

    @Override
    public final boolean computeScrollOffset(Object obj)
    {
        // Must be called on each frame while scrolling; it moves the current position forward and
        // returns false when the scroll has ended.
        return ((OverScroller)obj).computeScrollOffset();
    }

    @Override
    public final void startScroll(Object obj, int startX, int startY, int dx, int dy, int duration)
    {
        ((OverScroller)obj).startScroll(startX, startY, dx, dy, duration);
    }

    /**
     * Stops the scroll and jumps to the final position, so getCurrX then equals getFinalX.
     */
    @Override
    public final void abortAnimation(Object obj)
    {
        ((OverScroller)obj).abortAnimation();
    }

    @Override
    public final int getFinalX(Object obj)
    {
        return ((OverScroller)obj).getFinalX();
    }

    @Override
    public final int getFinalY(Object obj)
    {
        return ((OverScroller)obj).getFinalY();
    }
}
