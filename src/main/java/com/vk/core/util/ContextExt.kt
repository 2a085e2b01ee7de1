package com.vk.core.util

import android.content.Context

object ContextExt {
    /** The plural form for the count, filled with it. */
    @JvmStatic
    fun getQuantityString(context: Context, id: Int, count: Int): String = context.resources.getQuantityString(id, count, count)
}
