/*
 * Listens for counter-update and friend-request broadcasts and asks the presenter to refresh when
 * the global notifications count is positive and differs from the last value recorded.
 */
package com.vk.notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.dalsaza.lite.MenuCountersState

internal class NotificationsReceiver(private val presenter: NotificationsPresenter) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "com.vkontakte.android.COUNTERS_UPDATED",
            "com.vkontakte.android.FRIEND_REQUESTS_CHANGED" -> {
                // Broadcasts marked out are ignored, and a missing extra counts as not out.
                if (!intent.getBooleanExtra("out", false)) {
                    // Example: last 3, now 5 stores 5 and refreshes; now 0 never refreshes and
                    // leaves last unchanged.
                    if (MenuCountersState.getNotificationsCount() > 0 && MenuCountersState.getNotificationsCount() != presenter.lastNotificationsCount) {
                        presenter.lastNotificationsCount = MenuCountersState.getNotificationsCount()
                        presenter.refresh(false)
                    }
                }
            }
        }
    }

}
