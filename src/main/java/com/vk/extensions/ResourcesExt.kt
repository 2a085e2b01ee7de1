/*
 * Converts dp to pixels with the given resources' display metrics, so the result follows that
 * display's density; for example, 10 dp at density 2 gives 20 px.
 */
package com.vk.extensions

import android.content.res.Resources
import android.util.TypedValue

/**
 * Sizes in the units of the given resources' display.
 */
object ResourcesExt {
    @JvmStatic
    fun dpToPx(resources: Resources, dp: Float): Float =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)
}
