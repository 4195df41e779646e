/*
 * Rounds dp to the nearest pixel: 10 dp at density 2.75 gives 28.
 */
package com.cf.balalaper.widget.utils

import com.blankj.utilcode.util.Utils

object DensityUtil {
    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * Utils.getApp().resources.displayMetrics.density + 0.5f).toInt()
}
