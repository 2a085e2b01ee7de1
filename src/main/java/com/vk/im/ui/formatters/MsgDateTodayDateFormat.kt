/*
 * Builds a new SimpleDateFormat on each invocation, using the pattern from the message-list today
 * string resource and the locale the message date formatter returns at that moment.
 */
package com.vk.im.ui.formatters

import android.content.Context
import com.vk.im.ui.R
import java.text.SimpleDateFormat

/**
 * Creates the [SimpleDateFormat] for times of today's messages.
 */
internal class MsgDateTodayDateFormat(private val formatter: MsgDateFormatter, private val context: Context) : () -> SimpleDateFormat {
    override fun invoke(): SimpleDateFormat {
        return createDateFormat()
    }

    private fun createDateFormat(): SimpleDateFormat {
        val dateFormatPattern = context.getString(R.string.vkim_msg_list_time_today)
        return SimpleDateFormat(dateFormatPattern, formatter.getLocale())
    }
}
