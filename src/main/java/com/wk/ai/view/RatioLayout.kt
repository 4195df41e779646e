/*
 * Forces an exact height derived from the given width whenever ratio is positive. setRatio stores
 * the value and requests a new layout.
 */
package com.wk.ai.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** Keeps its height at width / ratio (width over height); a ratio of 0 or less leaves it as laid out. */
class RatioLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private var ratio = 0f

    fun setRatio(ratio: Float) {
        this.ratio = ratio
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (ratio > 0f) {
            val width = MeasureSpec.getSize(widthMeasureSpec)
            // For example, width 1080 and ratio 0.75 give a height of 1440, truncated to whole
            // pixels.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((width / ratio).toInt(), MeasureSpec.EXACTLY))
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
