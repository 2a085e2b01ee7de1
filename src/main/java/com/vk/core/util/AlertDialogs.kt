/*
 * Builds a list dialog from titles and actions collected in order, and shows it through the
 * support AlertDialog.Builder.
 */
package com.vk.core.util

import android.content.Context
import android.support.v7.app.AlertDialog

object AlertDialogs {
    @JvmStatic
    fun builder(context: Context) = Builder(context)

    /** A dialog of items; a tap on one runs its action. */
    class Builder(private val context: Context) {
        // titles and actions are parallel lists that addItem appends to together. The row index
        // the dialog reports therefore picks the matching action.
        private val titles = ArrayList<String>()
        private val actions = ArrayList<Runnable>()

        fun addItem(title: String, action: Runnable) = apply {
            titles.add(title)
            actions.add(action)
        }

        fun itemCount() = titles.size

        // Each call builds and shows a new dialog from the items added so far.
        fun show(): AlertDialog = AlertDialog.Builder(context)
                .setItems(titles.toTypedArray()) { _, which -> actions[which].run() }
                .show()
    }
}
