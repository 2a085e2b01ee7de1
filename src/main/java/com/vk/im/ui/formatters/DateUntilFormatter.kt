package com.vk.im.ui.formatters

import android.content.Context

/** When muted notifications come back on. */
class DateUntilFormatter(private val context: Context)
