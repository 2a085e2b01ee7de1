@file:JvmName("ContextExt")

package com.vk.core.util

import android.content.Context

fun Context.getDimensionPixelSize(id: Int): Int = resources.getDimensionPixelSize(id)
