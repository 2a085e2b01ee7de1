package com.vk.im.ui.formatters

import java.util.Calendar

/**
 * Creates the temporary [java.util.Calendar] used for message times.
 */
internal object MsgDateTempCalendar : () -> Calendar {
    /**
     * Each call returns a fresh Calendar in the default time zone and locale.
     */
    override fun invoke() = createCalendar()

    private fun createCalendar(): Calendar = Calendar.getInstance()
}
