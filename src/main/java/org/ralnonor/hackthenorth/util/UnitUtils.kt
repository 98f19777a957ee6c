package org.ralnonor.hackthenorth.util

import android.content.Context
import android.util.DisplayMetrics

object UnitUtils {

    /**
     * Converts dp to px.
     */
    fun dpToPx(context: Context, dp: Int): Int {
        // Factor is densityDpi / 160, so at 320 dpi, 10 dp gives 20 px.
        return Math.round(dp * getPixelScaleFactor(context))
    }

    /**
     * Converts px to dp.
     */
    fun pxToDp(context: Context, px: Int): Int {
        // Result is rounded to the nearest whole dp.
        return Math.round(px / getPixelScaleFactor(context))
    }

    private fun getPixelScaleFactor(context: Context): Float {
        val displayMetrics = context.resources.displayMetrics
        return (displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
    }
}
