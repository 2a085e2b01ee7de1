/*
 * Resolves colours against the style from theme() laid over the application context, so the result
 * does not depend on any screen's theme. tintToolbar instead reads the theme of the toolbar's own
 * context.
 */
package com.vk.core.ui.themes

import android.view.ContextThemeWrapper
import android.support.v7.widget.Toolbar
import android.util.TypedValue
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
        // Builds a throwaway themed context on every call. The finally block recycles the
        // TypedArray even if getColor throws.
        val values = ContextThemeWrapper(AppContextHolder.context, theme()).obtainStyledAttributes(intArrayOf(attr))
        try {
            // An attribute the theme lacks yields 0, the default passed here.
            return values.getColor(0, 0)
        } finally {
            values.recycle()
        }
    }

    /** Colours the toolbar's title and menu icons with the colour of the given theme attribute. */
    @JvmStatic
    fun tintToolbar(toolbar: Toolbar, colorAttr: Int) {
        val value = TypedValue()
        // Leaves the toolbar untouched when its theme lacks the attribute. The overflow icon is
        // skipped when the toolbar has none.
        if (!toolbar.context.theme.resolveAttribute(colorAttr, value, true)) return
        toolbar.setTitleTextColor(value.data)
        toolbar.overflowIcon?.setTint(value.data)
    }
}
