package com.vk.notifications

import com.vk.dto.notifications.NotificationItem

/**
 * Predicate that checks whether a notification matches the given one ({@link NotificationItem#matches(NotificationItem)})
 */
internal class UpdateNotificationMatcher(private val notification: NotificationItem) : kotlin.jvm.functions.Function1<NotificationItem?, Boolean> {
    /**
     * A null candidate never matches. Otherwise the candidate's matches decides, with the held
     * notification as its argument.
     */
    override fun invoke(it: NotificationItem?): Boolean {
        return it?.matches(notification) ?: false
    }
}
