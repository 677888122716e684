/*
 * A scroller API where createScroller returns an untyped handle that every other method takes back
 * as its first argument; each implementation casts the handle to the scroller class it created.
 */
package unnamed;

import android.content.Context;
import android.view.animation.Interpolator;

interface ScrollerImpl
{

    public abstract Object createScroller(Context context, Interpolator interpolator);

    public abstract void startScroll(Object obj, int startX, int startY, int dx, int dy, int duration);

    public abstract boolean isFinished(Object obj);

    public abstract int getCurrX(Object obj);

    public abstract int getCurrY(Object obj);

    public abstract boolean computeScrollOffset(Object obj);

    public abstract void abortAnimation(Object obj);

    public abstract int getFinalX(Object obj);

    public abstract int getFinalY(Object obj);
}
