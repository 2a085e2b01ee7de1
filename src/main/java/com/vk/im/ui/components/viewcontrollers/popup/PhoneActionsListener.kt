/*
 * Handles a picked action index for one phone number by passing the number to the call or copy
 * listener.
 */
package com.vk.im.ui.components.viewcontrollers.popup

internal class PhoneActionsListener(private val onCallListener: ((String) -> Unit)?,
                                   private val phone: String,
                                   private val onCopyToClipboardListener: ((String) -> Unit)?)
    : ((Int) -> Unit) {

    override fun invoke(which: Int) {
        // Any other index, or a null listener, does nothing.
        when (which) {
            0 -> onCallListener?.invoke(phone)
            1 -> onCopyToClipboardListener?.invoke(phone)
        }
    }

}
