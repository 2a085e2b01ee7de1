@file:JvmName("ContextExt")

package com.vk.core.util

import android.content.Context

fun Context.getDimensionPixelSize(id: Int): Int = resources.getDimensionPixelSize(id)

/** The plural form for the count, filled with it. */
fun Context.getQuantityString(id: Int, count: Int): String = resources.getQuantityString(id, count, count)
