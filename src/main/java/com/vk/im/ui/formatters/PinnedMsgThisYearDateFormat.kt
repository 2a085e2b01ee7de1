/*
 * Builds a new SimpleDateFormat on each invocation, taking the pinned-message this-year pattern
 * from string resources and the locale the pinned message time formatter returns at that moment.
 */
package com.vk.im.ui.formatters

import android.content.Context
import com.vk.im.ui.R
import java.text.SimpleDateFormat

/**
 * Creates the [SimpleDateFormat] for pinned message times within the current year.
 */
internal class PinnedMsgThisYearDateFormat(private val formatter: PinnedMsgTimeFormatter, private val context: Context) : () -> SimpleDateFormat {
    override fun invoke(): SimpleDateFormat {
        return createDateFormat()
    }

    private fun createDateFormat(): SimpleDateFormat {
        val dateFormatPattern = context.getString(R.string.vkim_pinned_msg_time_this_year)
        return SimpleDateFormat(dateFormatPattern, formatter.getLocale())
    }
}
