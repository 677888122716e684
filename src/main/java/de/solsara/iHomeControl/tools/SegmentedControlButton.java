/*
 * Draws a radio button as one segment of a segmented control and replaces the stock drawing:
 * onDraw paints a top-to-bottom gradient background, a centred label and a black hairline outline.
 * The checked state picks the lighter gradient and white text, and the unchecked state picks the
 * darker gradient and grey text. onSizeChanged stores the horizontal centre that onDraw uses for
 * the label, so the label is centred only once a size has been laid out.
 */
package de.solsara.iHomeControl.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class SegmentedControlButton extends RadioButton {

    /**
     * Horizontal centre of the view in pixels, set by onSizeChanged; with centre alignment the
     * label is drawn around this x. It stays 0 until the first size change.
     */
    private float textX;

    public SegmentedControlButton(Context context) {
        super(context);
    }

    public SegmentedControlButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SegmentedControlButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * super.onDraw is never called, so none of the stock radio button drawing appears; background,
     * text and border are all painted here, with new Paint and drawable objects on every draw.
     */
    @Override
    public void onDraw(Canvas canvas) {
        String text = getText().toString();

        // Paint for the label; antialiasing smooths the glyph edges.
        Paint tPain = new Paint();
        tPain.setAntiAlias(true);
        // ---------------------------------------------------------------------
        float tlengthH1 = tPain.measureText(text);
        // ---------------------------------------------------------------------
        tPain.setTextSize(getTextSize());
        // measured at the text size that is drawn
        float tlengthX = tPain.measureText("x");
        // Centre alignment makes drawText treat textX as the middle of the text, so a label of any
        // length is centred at half the view's width; in a view 200 pixels wide it is centred at x
        // 100.
        tPain.setTextAlign(Paint.Align.CENTER);
        // ---------------------------------------------------------------------

        int conW = canvas.getWidth();
        float contentWidthF = tPain.measureText(text);

        // ---------------------------------------------------------------------

        int selectedTopColor = 0xffdcdcdc;
        int selectedBottomColor = 0xff111111;

        // Unchecked segments use a darker gradient, from mid grey to black, so the checked segment
        // stands out.
        int unselectedTopColor = 0xffa5a5a5;
        int unselectedBottomColor = 0xff000000;

        // Checked text is opaque white; unchecked text is a light grey.
        int selectedTextColor = 0xFFFFFFFF;
        int unSelectedTextColor = 0xFFCCCCCC;

        // BACKGROUND
        GradientDrawable itemInPressedColorgradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                selectedTopColor,
                selectedBottomColor}
        );
        GradientDrawable itemWithoutFocusColorgradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                unselectedTopColor,
                unselectedBottomColor}
        );

        // set the gradients to the background
        GradientDrawable bkg = null;

        // Starts at the unchecked colour; only the checked branch below overrides it.
        int textColor = unSelectedTextColor;
        // ---------------------------------------------------------------------

        if (isChecked()) {
            // The checked state selects the lighter gradient and white text.
            bkg = itemInPressedColorgradientDrawable;
            textColor = selectedTextColor;
        } else {
            // The unchecked state keeps the grey text set above and only swaps the gradient.
            bkg = itemWithoutFocusColorgradientDrawable;
        }

        // A drawable paints nothing until its bounds are set; here they cover the whole view, from
        // 0,0 to width by height.
        bkg.setBounds(0, 0, getWidth(), getHeight());
        bkg.draw(canvas);

        // set color for text
        tPain.setColor(textColor);
        // ---------------------------------------------------------------------
        // draw the text
        getWidth();

        // The baseline is the x width at the drawn text size plus half the height, in integer
        // division: width 7 and height 49 give 7 + 24 = 31.
        float formerLineHeight = tlengthX + getHeight() / 2;

        // textX gives the horizontal centre, while the y value is the text baseline rather than
        // its top, so glyphs rise above it and descenders drop below it.
        canvas.drawText(text, textX, formerLineHeight, tPain);

        // ---------------------------------------------------------------------
        /* --- draw the border */
        Paint gPain = new Paint();
        gPain.setColor(Color.BLACK);
        // With the default stroke width of zero, the outline is drawn as a one-pixel hairline.
        gPain.setStyle(Paint.Style.STROKE);
        Rect rect = new Rect(0, 0, getWidth(), getHeight());
        canvas.drawRect(rect, gPain);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Keeps the label centre in step with layout: resizing a view from 200 to 300 pixels wide
        // moves the centre from 100 to 150.
        textX = .5f * w;

    }
}
