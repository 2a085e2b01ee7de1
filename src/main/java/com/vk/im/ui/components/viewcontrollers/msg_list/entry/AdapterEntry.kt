/*
 * Defines the list's row model and its view-type numbering, where ranges of type numbers tell the
 * kinds of row apart.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list.entry

import com.vk.im.engine.models.attaches.Attach
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.messages.NestedMsg

/**
 * A row of the messages list: a message or a part of one (view types from [TYPE_MSG]; [nestedMsg] a forwarded
 * message inside it, [attach] the part's attach), the date of the messages below it, the unread line or a service
 * message. [time] is the message's time, or the day of a date row.
 */
class AdapterEntry(val viewType: Int, val time: Long, val msg: Msg? = null, val nestedMsg: NestedMsg? = null, val attach: Attach? = null) {
    /**
     * Every message or part type must be 50 or more; TYPE_FWD_SENDER, at 51, counts as a message
     * row.
     */
    fun isMsg() = viewType >= TYPE_MSG

    fun isUnread() = viewType == TYPE_UNREAD

    fun isDate() = viewType == TYPE_DATE

    /**
     * Covers types 3 to 49. TYPE_MEMBER_INVITE shares 3 with TYPE_SERVICE, TYPE_PIN at 5 is a
     * service row, and TYPE_UNREAD at 2 is not.
     */
    fun isService() = viewType in TYPE_SERVICE until TYPE_MSG

    /** Date rows stick to the top of the list while their messages are shown. */
    fun isSticky() = isDate()

    companion object {
        const val TYPE_DATE = 1
        const val TYPE_UNREAD = 2
        const val TYPE_SERVICE = 3
        const val TYPE_MEMBER_INVITE = TYPE_SERVICE
        const val TYPE_MEMBER_LEAVE = 4
        const val TYPE_PIN = 5
        const val TYPE_MSG = 50
        const val TYPE_FWD_SENDER = 51
        const val TYPE_MONEY_CHAT = 52
        const val TYPE_MONEY_PERSONAL = 53
        const val TYPE_PODCAST = 54
        const val TYPE_ARTICLE = 55
    }
}
