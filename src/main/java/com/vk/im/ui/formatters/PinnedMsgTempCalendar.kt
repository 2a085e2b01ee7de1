package com.vk.im.ui.formatters

import java.util.Calendar

/**
 * A temporary instance of a [java.util.Calendar] object for pinned msgs' time info
 */
internal object PinnedMsgTempCalendar : () -> Calendar {
    /**
     * Each call returns a fresh Calendar in the default time zone and locale.
     */
    override fun invoke() = createCalendar()

    private fun createCalendar(): Calendar = Calendar.getInstance()
}
