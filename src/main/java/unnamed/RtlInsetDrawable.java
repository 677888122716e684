/*
 * Wraps a drawable with no inset and, while drawing, slides it horizontally by a share of its
 * width. The share is insetFactor times progress, and the slide goes toward the start side of the
 * owner activity's layout direction. setProgress stores the value and triggers a redraw. On older
 * platforms it mirrors the image itself in right-to-left layouts.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.support.v4.view.ViewCompat;

final class RtlInsetDrawable extends InsetDrawable implements Drawable.Callback {
    private final boolean kitkatOrLater;
    private final Rect bounds;
    float progress;
    float insetFactor;
    private DrawerToggle owner;

    /**
     * The unused byte only selects this package-visible constructor over the private one.
     */
    RtlInsetDrawable(DrawerToggle toggle, Drawable drawable, byte ignored) {
        this(toggle, drawable);
    }

    private RtlInsetDrawable(DrawerToggle toggle, Drawable drawable) {
        super(drawable, 0);

        owner = toggle;
        // True from API 19 upward, the levels where draw leaves mirroring to the platform.
        kitkatOrLater = Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2;
        bounds = new Rect();
    }

    public final void setProgress(float progress) {
        this.progress = progress;
        invalidateSelf();
    }

    public final void draw(Canvas canvas) {
        copyBounds(bounds);
        canvas.save();
        boolean isRtl = ViewCompat.getLayoutDirection(owner.activity.getWindow()
                .getDecorView()) == ViewCompat.LAYOUT_DIRECTION_RTL;
        int forward = isRtl ? -1 : 1;
        int width = bounds.width();
        // Example: width 100, insetFactor 0.3 and progress 1 in a left-to-right layout give a
        // shift of -30 pixels. In a right-to-left layout forward is -1, so the shift is +30.
        canvas.translate(-(insetFactor * ((float)width)) * progress * ((float)forward), 0.0F);

        // Before API 19 the drawable is not mirrored automatically in RTL layouts
        if (isRtl && !kitkatOrLater) {
            // Translating by the width before scaling by -1 maps x to width minus x, so the
            // mirrored image stays inside the bounds instead of landing left of the origin.
            canvas.translate((float)width, 0.0F);
            canvas.scale(-1.0F, 1.0F);
        }

        super.draw(canvas);
        canvas.restore();
    }
}
