package com.vk.core.ui.themes

import android.view.ContextThemeWrapper
import com.dalsaza.lite.R
import com.vk.core.util.AppContextHolder

/**
 * The app's current theme.
 */
object VKThemeHelper {
    @JvmStatic
    fun theme(): Int = R.style.AppTheme

    /** The colour the app's theme gives this attribute. */
    @JvmStatic
    fun resolveColor(attr: Int): Int {
        val values = ContextThemeWrapper(AppContextHolder.context, theme()).obtainStyledAttributes(intArrayOf(attr))
        try {
            return values.getColor(0, 0)
        } finally {
            values.recycle()
        }
    }
}
