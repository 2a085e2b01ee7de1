/*
 * Resolves a colour resource against the application context, and can be called statically from
 * Java.
 */
package ru.dalsaza.lite.utils

import android.support.v4.content.ContextCompat
import com.vk.core.util.AppContextHolder

object Themes {
    @JvmStatic
    fun getColor(id: Int) = ContextCompat.getColor(AppContextHolder.context, id)
}
