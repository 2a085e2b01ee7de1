/*
 * Formats times for the dialog list, for messages and for pinned messages. Each picks a shorter
 * pattern when the time is close to now and the locale's SHORT format otherwise. Pattern-based
 * formats are kept per thread because java.text date formats are not thread-safe. The default
 * locale is read on every call.
 */
package com.vk.im.ui.formatters

import android.content.Context
import com.vk.core.util.getValue
import com.vk.core.util.threadLocal
import java.util.Calendar
import java.util.Locale

/**
 * Both calendars must be in the same time zone; every caller here builds them with
 * Calendar.getInstance, which uses the default zone.
 */
private fun Calendar.sameDay(other: Calendar) = get(Calendar.YEAR) == other.get(Calendar.YEAR) && get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR)

/** A dialog's time in the list: the day and month within this year, else the date with the year. */
class DialogTimeFormatter(context: Context) {
    private val thisYear by threadLocal(DialogTimeIgnoreYearDateFormat(this, context))

    fun getLocale(): Locale = Locale.getDefault()

    fun format(timeMs: Long): String {
        val now = Calendar.getInstance()
        val time = Calendar.getInstance().apply { timeInMillis = timeMs }
        // Only the calendar year counts: a time one day ago that falls in the previous year is
        // shown with its year.
        return if (now.get(Calendar.YEAR) == time.get(Calendar.YEAR)) thisYear.format(time.time)
        else java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT, getLocale()).format(time.time)
    }
}

/** A message's time: hours and minutes today, else the date and time. */
class MsgDateFormatter(context: Context) {
    private val today by threadLocal(MsgDateTodayDateFormat(this, context))
    /**
     * A per-thread calendar that is reset to now on each call, so no new Calendar is built for
     * now.
     */
    private val calendar by threadLocal(MsgDateTempCalendar)

    fun getLocale(): Locale = Locale.getDefault()

    fun format(timeMs: Long): String {
        val time = Calendar.getInstance().apply { timeInMillis = timeMs }
        // Today means the same year and day of year in the default time zone.
        return if (calendar.apply { timeInMillis = System.currentTimeMillis() }.sameDay(time)) today.format(time.time)
        else java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.SHORT, java.text.DateFormat.SHORT, getLocale()).format(time.time)
    }
}

/** A pinned message's time: the date and time within this year, else the date with the year. */
class PinnedMsgTimeFormatter(context: Context) {
    private val thisYear by threadLocal(PinnedMsgThisYearDateFormat(this, context))
    private val calendar by threadLocal(PinnedMsgTempCalendar)

    fun getLocale(): Locale = Locale.getDefault()

    fun format(timeMs: Long): String {
        val time = Calendar.getInstance().apply { timeInMillis = timeMs }
        // As in DialogTimeFormatter, only the calendar year decides whether the year is shown.
        return if (calendar.apply { timeInMillis = System.currentTimeMillis() }.get(Calendar.YEAR) == time.get(Calendar.YEAR)) thisYear.format(time.time)
        else java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT, getLocale()).format(time.time)
    }
}
