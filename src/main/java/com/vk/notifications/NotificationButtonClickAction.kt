/*
 * Click callback for the button at a fixed index. It looks up the buttons of the current item on
 * each click, so with no item, or with fewer than index+1 buttons, the click does nothing,
 * including tracking. The handler receives the stored TextView, not the clicked view.
 */
package com.vk.notifications

import android.content.Context
import android.view.View
import android.widget.TextView

import com.vk.dto.notifications.NotificationButton

/**
 * Handles a click on one of the notification's buttons.
 */
internal class NotificationButtonClickAction(private val index: Int,
                                             private val button: TextView,
                                             private val notificationView: NotificationView,
                                             private val context: Context) : kotlin.jvm.functions.Function1<View, Unit> {
    override fun invoke(it: View) {
        onButtonClicked(it)
    }

    fun onButtonClicked(child: View) {
        val buttons = notificationView.getItem()?.getButtons()
        if (buttons != null && buttons.size > index) {
            NotificationClickHandler.handleAction(context, notificationView.getItem(), (buttons[index] as NotificationButton).getAction(), notificationView.getRef(), button)
            notificationView.trackClick("buttons")
        }
    }
}
