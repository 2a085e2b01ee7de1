/*
 * Keeps the dialogs list's filter in the private "im_ui" shared preferences, which are opened
 * again on every access.
 */
package com.vk.im.ui

import android.content.Context
import com.vk.core.util.AppContextHolder
import com.vk.im.engine.models.dialogs.DialogsFilter

/** Settings of the messaging screens. */
object ImUiPrefs {
    private val prefs get() = AppContextHolder.context.getSharedPreferences("im_ui", Context.MODE_PRIVATE)

    /** The filter the dialogs list was left on. */
    var dialogsFilter: DialogsFilter
        get() = DialogsFilter.valueOf(prefs.getString("dialogs_filter", null) ?: DialogsFilter.MAIN.name)
        set(value) = prefs.edit().putString("dialogs_filter", value.name).apply()
}
