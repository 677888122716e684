/*
 * A TextView that sets its typeface from a font file in the app's assets. All three constructors
 * call the same helper right after super, so views inflated from layout XML and views built in
 * code both get the font.
 */
package de.solsara.iHomeControl.tools;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class I4TextView extends TextView {

    public I4TextView(Context context, AttributeSet attributeSet, int defaultStyle) {
        super(context, attributeSet, defaultStyle);
        applyTypeface();
    }

    public I4TextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        applyTypeface();
    }

    public I4TextView(Context context) {
        super(context);
        applyTypeface();
    }

    /**
     * A new Typeface is created from the asset for every view instance; nothing is cached between
     * instances.
     */
    private void applyTypeface() {
        AssetManager assets = getContext().getAssets();
        Typeface typeface = Typeface.createFromAsset(assets, "fonts/HelveticaNeue.dfont");
        setTypeface(typeface);
    }
}
