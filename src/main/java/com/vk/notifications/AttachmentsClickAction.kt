/*
 * Callback for attachments that only records an "attachments" click through trackClick and opens
 * nothing.
 */
package com.vk.notifications

internal class AttachmentsClickAction(private val notificationView: NotificationView) : kotlin.jvm.functions.Function0<Unit> {
    override fun invoke() {
        onAttachmentsClicked()
    }

    fun onAttachmentsClicked() {
        notificationView.trackClick("attachments")
    }
}
