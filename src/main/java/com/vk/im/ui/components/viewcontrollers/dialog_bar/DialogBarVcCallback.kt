/*
 * Receives the user's actions on a conversation bar: hiding it, pressing its buttons, and
 * cancelling the progress popup of either action.
 */
package com.vk.im.ui.components.viewcontrollers.dialog_bar

import com.vk.im.engine.models.dialogs.ConversationBar

/** What the user does with a conversation bar. */
interface DialogBarVcCallback {
    fun onHideClick()

    fun onButtonClick(button: ConversationBar.Button)

    /** Hiding the bar was cancelled from its progress popup. */
    fun onHideBarCancel()

    /** A callback button's call was cancelled from its progress popup. */
    fun onInvokeCallbackCancel()
}
