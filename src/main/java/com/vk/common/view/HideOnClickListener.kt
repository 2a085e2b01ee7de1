/*
 * A click handler that calls ActionUserNotificationView.setShown with false for its owner.
 */
package com.vk.common.view

import android.view.View

internal class HideOnClickListener(private val owner: ActionUserNotificationView) : (View) -> Unit {
    override fun invoke(view: View) {
        ActionUserNotificationView.setShown(owner, false)
    }

}
