/*
 * Takes the text direction from Locale.getDefault() rather than from a view or configuration, so
 * it follows changes to the default locale.
 */
package com.vk.core.util

import android.support.v4.text.TextUtilsCompat
import android.support.v4.view.ViewCompat
import java.util.Locale

object RtlHelper {
    /** Whether the current language is written right to left. */
    @JvmStatic
    fun isRtl() = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL
}
