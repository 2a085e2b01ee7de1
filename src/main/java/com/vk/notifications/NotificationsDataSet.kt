/*
 * Holds the notification rows in one list and notifies the attached adapter after every change.
 */
package com.vk.notifications

import android.support.v7.widget.RecyclerView
import com.vk.dto.notifications.NotificationItem
import com.vk.dto.notifications.NotificationsGetResponse.NotificationsResponseItem

/**
 * The rows of the notifications list; its adapter hears of every change.
 */
class NotificationsDataSet {
    private val items = ArrayList<NotificationsResponseItem>()
    /**
     * Set by NotificationsAdapter; while null, changes are made without notice.
     */
    var adapter: RecyclerView.Adapter<*>? = null

    fun size() = items.size

    fun get(index: Int) = items[index]

    fun clear() {
        items.clear()
        adapter?.notifyDataSetChanged()
    }

    fun addAll(list: List<NotificationsResponseItem>) {
        items.addAll(list)
        adapter?.notifyDataSetChanged()
    }

    /** Puts the item in place of the first notification that the matcher accepts. */
    fun update(matcher: (NotificationItem?) -> Boolean, item: NotificationItem) {
        // Rows that are not a NotificationItem reach the matcher as null, so a matcher returning
        // true for null can pick them.
        val index = items.indexOfFirst { matcher(it as? NotificationItem) }
        // With no match, nothing changes and the adapter is not notified.
        if (index >= 0) {
            items[index] = item
            adapter?.notifyDataSetChanged()
        }
    }
}
