package unnamed;

import android.content.Context;
import android.view.animation.Interpolator;

/**
 * Each method must get the object returned by createScroller of the same implementation; any other
 * type fails its cast.
 */
interface ScrollerImpl
{

    public abstract Object createScroller(Context context, Interpolator interpolator);

    public abstract void startScroll2(Object obj, int i, int j, int k, int l, int i1);

    public abstract boolean isFinished2(Object obj);

    public abstract int getCurrX2(Object obj);

    public abstract int getCurrY2(Object obj);

    public abstract boolean computeScrollOffset2(Object obj);

    public abstract void abortAnimation2(Object obj);

    public abstract int getFinalX2(Object obj);

    public abstract int getFinalY2(Object obj);
}
