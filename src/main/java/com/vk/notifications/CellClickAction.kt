/*
 * Cell click callback that runs the item's own action through NotificationClickHandler, passing
 * notificationView last, then records a "cell" click. Both calls happen even when no item is
 * bound.
 */
package com.vk.notifications

import android.content.Context
import android.view.View

internal class CellClickAction(private val notificationView: NotificationView,
                               private val context: Context) : kotlin.jvm.functions.Function1<View, Unit> {
    override fun invoke(it: View) {
        onCellClicked(it)
    }

    fun onCellClicked(it: View) {
        val item = notificationView.getItem()
        val action = notificationView.getItem()?.getAction()
        NotificationClickHandler.handleAction(context, item, action, notificationView.getRef(), notificationView)
        notificationView.trackClick("cell")
    }
}
