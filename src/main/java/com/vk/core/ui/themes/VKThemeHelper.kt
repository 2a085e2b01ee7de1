package com.vk.core.ui.themes

import com.dalsaza.lite.R

/**
 * The app's current theme.
 */
object VKThemeHelper {
    @JvmStatic
    fun theme(): Int = R.style.AppTheme
}
