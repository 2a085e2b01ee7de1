package com.vk.core.ui.themes

import android.support.v7.widget.Toolbar
import android.util.TypedValue
import com.dalsaza.lite.R

/**
 * The app's current theme.
 */
object VKThemeHelper {
    @JvmStatic
    fun theme(): Int = R.style.AppTheme

    /** Colours the toolbar's title and menu icons with the colour of the given theme attribute. */
    @JvmStatic
    fun tintToolbar(toolbar: Toolbar, colorAttr: Int) {
        val value = TypedValue()
        if (!toolbar.context.theme.resolveAttribute(colorAttr, value, true)) return
        toolbar.setTitleTextColor(value.data)
        toolbar.overflowIcon?.setTint(value.data)
    }
}
