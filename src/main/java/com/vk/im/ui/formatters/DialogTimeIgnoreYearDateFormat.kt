/*
 * Builds a new SimpleDateFormat on each invocation, taking the pattern from the dialog-list
 * this-year string resource and the locale the dialog time formatter returns at that moment.
 */
package com.vk.im.ui.formatters

import android.content.Context
import com.vk.im.ui.R
import java.text.SimpleDateFormat

/**
 * Creates the [SimpleDateFormat] for dialog times within the current year.
 */
internal class DialogTimeIgnoreYearDateFormat(private val formatter: DialogTimeFormatter, private val context: Context) : () -> SimpleDateFormat {
    override fun invoke(): SimpleDateFormat {
        return createDateFormat()
    }

    private fun createDateFormat(): SimpleDateFormat {
        val dateFormatPattern = context.getString(R.string.vkim_dialogs_list_time_this_year)
        return SimpleDateFormat(dateFormatPattern, formatter.getLocale())
    }
}
