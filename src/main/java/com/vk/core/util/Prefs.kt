/*
 * Writes core flags into the application context's default shared preferences. apply saves
 * asynchronously, while readers in the process see the new value at once.
 */
package com.vk.core.util

import android.preference.PreferenceManager

/**
 * Core settings, kept in the app's default preferences.
 */
object Prefs {
    /** Stores whether the device is in doze (idle) mode. */
    @JvmStatic
    fun setDozeMode(enabled: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context).edit().putBoolean("doze_mode", enabled).apply()
    }
}
