package com.vk.im.ui.components.viewcontrollers.msg_list.entry

import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.messages.NestedMsg

/**
 * A row of the messages list: a message (view types from [TYPE_MSG]), the date of the messages below
 * it, the unread line or a service line. [time] is the message's time, or the day of a date row.
 */
class AdapterEntry(val viewType: Int, val time: Long, val msg: Msg? = null, val nestedMsg: NestedMsg? = null) {
    fun isMsg() = viewType >= TYPE_MSG

    fun isUnread() = viewType == TYPE_UNREAD

    fun isDate() = viewType == TYPE_DATE

    fun isService() = viewType == TYPE_SERVICE

    /** Date rows stick to the top of the list while their messages are shown. */
    fun isSticky() = isDate()

    companion object {
        const val TYPE_DATE = 1
        const val TYPE_UNREAD = 2
        const val TYPE_SERVICE = 3
        const val TYPE_MSG = 50
    }
}
