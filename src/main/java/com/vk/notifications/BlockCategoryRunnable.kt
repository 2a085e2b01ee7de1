/*
 * Sends the category tag to notifications.hideCategory; on success a SettingsChangedEvent is
 * posted on the RxBus, and an error goes to the shared error toast consumer.
 */
package com.vk.notifications

import com.vk.api.base.ApiRequest
import com.vk.bus.RxBus
import com.vk.core.util.AlertDialogs
import com.vk.notifications.settings.NotificationsSettingsFragment
import org.json.JSONObject

/** Hides the notifications of a category; the list then reloads. */
internal class BlockCategoryRunnable(private val categoryTag: String, private val action: ShowActionsDialogAction,
                                     private val dialog: AlertDialogs.Builder) : Runnable {
    override fun run() {
        ApiRequest<JSONObject>("notifications.hideCategory").param("category", categoryTag).toUiObservable()
                .subscribe({ RxBus.instance().post(NotificationsSettingsFragment.SettingsChangedEvent()) }, ShowErrorToastConsumer.instance)
    }
}
