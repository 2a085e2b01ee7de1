/*
 * Dialog item action that runs the chosen button's action for the item in the owning action's
 * view, passing null as the view.
 */
package com.vk.notifications

import com.vk.core.util.AlertDialogs
import com.vk.dto.notifications.NotificationButton

internal class ButtonClickRunnable(private val button: NotificationButton, private val action: ShowActionsDialogAction, private val dialog: AlertDialogs.Builder) : Runnable {
    override fun run() {
        NotificationClickHandler.handleAction(action.context, action.notificationView.getItem(), button.getAction(), action.notificationView.getRef(), null)
    }
}
