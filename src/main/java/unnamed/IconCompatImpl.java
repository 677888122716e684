/*
 * Implements DrawerIndicatorImpl by handing every call to the matching static IconHelper method
 * with the same arguments. The class holds no state of its own.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;

/**
 * <p>The implementation of the drawer indicator.</p>
 */
final class IconCompatImpl
    implements DrawerIndicatorImpl
{
/*– Constructor Section –––––––––––––––––––––––––––––––––––––––––––––––––––*/

    private IconCompatImpl() {}

    /**
     * The byte argument is ignored. This is the only constructor callable from outside the class,
     * because the no-argument one is private.
     */
    IconCompatImpl(final byte b) {
        this();
    }

/*– Method Section ––––––––––––––––––––––––––––––––––––––––––––––––––––––––*/

    @Override
    public final Drawable getDrawable(final Activity a) {
        return IconHelper.getDrawable( a );
    } // getDrawable


    @Override
    public final Object applyWithDrawable(final Object o,
                                           final Activity a,
                                           final Drawable d,
                                           final int resId) {
        return IconHelper.invokeWithDrawable( o, a, d, resId );
    } // invokeWithDrawable


    @Override
    public final Object applyWithIndex(final Object o, final Activity a, final int resId)
    {
        return IconHelper.invoke( o, a, resId );
    } // invoke

} // IconCompatImpl
