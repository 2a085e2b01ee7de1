/*
 * Each call creates a new theme wrapper that combines the application context from
 * AppContextHolder with the theme VKThemeHelper returns at that moment.
 */
package com.vk.core.ui.themes

import android.support.v7.view.ContextThemeWrapper

import com.vk.core.util.AppContextHolder

internal object ThemedContextProvider : Function0<ContextThemeWrapper> {
    override fun invoke() : ContextThemeWrapper {
        return createThemedContext()
    }

    fun createThemedContext() : ContextThemeWrapper {
        return ContextThemeWrapper(AppContextHolder.context, VKThemeHelper.theme())
    }
}
