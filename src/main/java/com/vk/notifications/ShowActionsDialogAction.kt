/*
 * Builds a dialog of notification actions: first a category item when the category button's action
 * data has a category_id, then one item per action button. The dialog is shown only when it has
 * items, and the return value reports this, so false means nothing was handled.
 */
package com.vk.notifications

import android.content.Context
import android.view.View

import com.vk.core.util.AlertDialogs

internal class ShowActionsDialogAction(val notificationView: NotificationView, val context: Context) : kotlin.jvm.functions.Function1<View, Boolean> {
    override fun invoke(it: View): Boolean {
        return showActionsDialog(it)
    }

    fun showActionsDialog(it: View): Boolean {
        val builder = AlertDialogs.builder(context)

        // Button bound to the notification's category
        notificationView.getItem()?.getCategoryButton()?.let {
            it.getAction()?.getData()?.optString("category_id")?.let { categoryTag ->
                builder.addItem(it.getTitle(), BlockCategoryRunnable(categoryTag, this, builder))
            }
        }

        // Action buttons
        notificationView.getItem()?.getActionButtons()?.forEach {
            builder.addItem(it.getTitle(), ButtonClickRunnable(it, this, builder))
        }

        val handled = builder.itemCount() > 0
        if (handled) builder.show()

        return handled
    }
}
