/*
 * Runnable that calls ActionUserNotificationView.setShown with true for its owner.
 */
package com.vk.common.view

internal class ShowRunnable(private val owner: ActionUserNotificationView) : Runnable {
    override fun run() {
        ActionUserNotificationView.setShown(owner, true)
    }
}
