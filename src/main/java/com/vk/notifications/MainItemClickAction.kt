/*
 * Main item callback that opens the item's entity, passing null when no item is bound, and then
 * records a "main_item" click.
 */
package com.vk.notifications

import android.content.Context
import android.view.View

internal class MainItemClickAction(private val notificationView: NotificationView,
                                   private val context: Context) : kotlin.jvm.functions.Function1<View, Unit> {
    override fun invoke(it: View) {
        onMainItemClicked(it)
    }

    fun onMainItemClicked(it: View) {
        val authorSection = notificationView.getItem()?.getEntity()
        NotificationClickHandler.openEntity(context, authorSection)
        notificationView.trackClick("main_item")
    }
}
