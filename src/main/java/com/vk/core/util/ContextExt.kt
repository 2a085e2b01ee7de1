/*
 * Finds the activity behind a context, shows toasts, and reads colours, plurals and dimensions.
 * The extension functions delegate to ContextExt or to the context's Resources.
 */
package com.vk.core.util

import android.app.Activity
import android.content.Context
import android.widget.Toast
import android.content.ContextWrapper
import android.support.v4.content.ContextCompat

/**
 * Context helpers: the activity behind a context, colours by id.
 */
object ContextExt {
    /** Unwraps context wrappers down to an activity; null when there is none. */
    @JvmStatic
    fun toActivity(context: Context?): Activity? {
        var c = context
        // Activity is itself a ContextWrapper, so it is caught inside the loop. A chain that ends
        // in a context that is not a wrapper returns null.
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }

    @JvmStatic
    fun showToast(context: Context, resId: Int, duration: Int) = Toast.makeText(context, resId, duration).show()

    /** The plural form for the count, filled with it. */
    @JvmStatic
    fun getQuantityString(context: Context, id: Int, count: Int): String = context.resources.getQuantityString(id, count, count)

    @JvmStatic
    fun getColorCompat(context: Context, id: Int) = ContextCompat.getColor(context, id)
}

fun Context.toActivity() = ContextExt.toActivity(this)

fun Context.getDimensionPixelSize(id: Int): Int = resources.getDimensionPixelSize(id)

/** The plural form for the count, filled with it. */
fun Context.getQuantityString(id: Int, count: Int): String = ContextExt.getQuantityString(this, id, count)
