/*
 * Adapter for the notifications list over a NotificationsDataSet, with an optional counters row at
 * position 0. Positions are shifted by headerCount, and the view type comes from the row's item.
 * Friend requests get their own holder, while other notifications are shown in a NotificationView.
 */
package com.vk.notifications

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.core.util.Screen
import com.vk.dto.notifications.FriendRequestsItem
import com.vk.dto.notifications.NotificationItem
import com.vk.dto.notifications.NotificationsGetResponse.NotificationsResponseItem

/**
 * The notifications list: a counters row at the top while there are new notifications, then the data set's rows.
 */
class NotificationsAdapter(private val context: Context, private val dataSet: NotificationsDataSet)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var counters: String? = null

    init {
        // Registers itself so every data set change redraws this list.
        dataSet.adapter = this
    }

    private fun headerCount() = if (counters != null) 1 else 0

    /** Null for the counters row. */
    fun getItemAt(position: Int): NotificationsResponseItem? = if (position < headerCount()) null else dataSet.get(position - headerCount())

    /**
     * Example: with counters set and 3 rows there are 4 positions, and position 2 shows
     * dataSet.get(1).
     */
    override fun getItemCount() = dataSet.size() + headerCount()

    override fun getItemViewType(position: Int) = when (getItemAt(position)) {
        null -> TYPE_COUNTERS
        is FriendRequestsItem -> TYPE_FRIEND_REQUESTS
        else -> TYPE_NOTIFICATION
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        // The parent must be a RecyclerView for this cast.
        TYPE_FRIEND_REQUESTS -> FriendRequestsHolder(parent as RecyclerView)
        TYPE_COUNTERS -> object : RecyclerView.ViewHolder(TextView(context).apply { setPadding(Screen.dp(12), Screen.dp(8), Screen.dp(12), Screen.dp(8)) }) {}
        else -> object : RecyclerView.ViewHolder(NotificationView(context)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItemAt(position)
        when {
            holder is FriendRequestsHolder -> holder.bind(item as FriendRequestsItem)
            // Cells from this adapter always pass "notifications" as the ref.
            item is NotificationItem -> (holder.itemView as NotificationView).bind(item, "notifications")
            else -> (holder.itemView as TextView).text = counters
        }
    }

    fun updateCounters(notifications: Int) {
        // Zero or fewer drops the counters row; the full redraw is needed because the row count
        // changes.
        counters = if (notifications > 0) context.getString(R.string.notifications_counters, notifications) else null
        notifyDataSetChanged()
    }

    companion object {
        private const val TYPE_NOTIFICATION = 0
        private const val TYPE_FRIEND_REQUESTS = 1
        private const val TYPE_COUNTERS = 2
    }
}
