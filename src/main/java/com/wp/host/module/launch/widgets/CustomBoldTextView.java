/*
 * Thickens the glyphs by drawing each with fill plus a 0.8-pixel stroke on the view's own paint,
 * giving a bold look without a bold font face.
 */
package com.wp.host.module.launch.widgets;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that draws its text in a faux-bold stroke.
 */
public class CustomBoldTextView extends AppCompatTextView {
    public CustomBoldTextView(Context context) {
        this(context, null);
    }

    public CustomBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        // The width is in raw pixels, not scaled by density, so the effect looks lighter on denser
        // screens.
        getPaint().setStrokeWidth(0.8f);
    }
}
