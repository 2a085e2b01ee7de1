/*
 * Click listener that only records a "cell" click and runs no action.
 */
package com.vk.notifications

import android.view.View

internal class CellClickListener(private val notificationView: NotificationView) : View.OnClickListener {

    override fun onClick(v: View?) {
        notificationView.trackClick("cell")
    }
}
