/*
 * Scales each page by its distance from the centre: a page 0.5 away gets 1 − 0.075 = 0.925, and a
 * page one or more away gets 0.85.
 */
package com.wk.wallpaper.realpage.household

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/** Shrinks the pages beside the current one, so the side wallpapers peek in smaller. */
class ZoomPageTransformer : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        val scale = 1f - SHRINK.coerceAtMost(abs(position) * SHRINK)
        page.scaleX = scale
        page.scaleY = scale
    }

    private companion object {
        const val SHRINK = 0.15f
    }
}
