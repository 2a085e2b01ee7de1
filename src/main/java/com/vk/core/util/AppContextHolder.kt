/*
 * Holds the process-wide application context; reading it before it is assigned throws
 * UninitializedPropertyAccessException.
 */
package com.vk.core.util

import android.content.Context

/**
 * Holds the application context, set once at start.
 */
object AppContextHolder {
    lateinit var context: Context
}
