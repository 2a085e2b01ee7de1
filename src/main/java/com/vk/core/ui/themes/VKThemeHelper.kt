package com.vk.core.ui.themes

import android.util.TypedValue
import android.view.ContextThemeWrapper
import com.dalsaza.lite.R
import com.vk.core.util.AppContextHolder

/**
 * The app's current theme.
 */
object VKThemeHelper {
    @JvmStatic
    fun theme(): Int = R.style.AppTheme

    /** The colour that the theme gives this attribute. */
    @JvmStatic
    fun resolveColor(attr: Int): Int {
        val value = TypedValue()
        ContextThemeWrapper(AppContextHolder.context, theme()).theme.resolveAttribute(attr, value, true)
        return value.data
    }
}
