/*
 * Builder collects titled actions. show then builds a ModalAdapter over them, puts it in a
 * PopupWindowImplementation and posts the drop-down to the anchor, while ItemClickListener reaches
 * the popup through a shared reference.
 */
package com.vk.core.dialogs.actionspopup

import android.view.View
import com.vk.core.dialogs.adapter.ModalAdapter
import kotlin.jvm.internal.Ref

/**
 * A drop-down list of actions under an anchor view: a tap runs the action and closes the list.
 */
class ActionsPopup private constructor(val window: PopupWindowImplementation) {

    class ActionItem(val title: CharSequence, val action: () -> Unit)

    fun dismiss() = window.dismiss()

    class Builder(private val anchor: View) {
        private val items = ArrayList<ActionItem>()

        fun addItem(title: CharSequence, action: () -> Unit) = apply { items.add(ActionItem(title, action)) }

        /** Shows the list once the anchor is laid out. */
        fun show(): ActionsPopup {
            // The listener needs the popup before the popup exists, so it gets this reference,
            // which is filled in below before any tap can come.
            val popupRef = Ref.ObjectRef<ActionsPopup?>()
            val adapter = ModalAdapter(items, { it.title }, ItemClickListener(popupRef))
            val window = PopupWindowImplementation(anchor.context, adapter)
            popupRef.element = ActionsPopup(window)
            val showDropDown = ShowDropDownAction(window, anchor)
            // Posting waits until the anchor is laid out, so show returns before the list appears.
            anchor.post { showDropDown() }
            return popupRef.element!!
        }
    }
}
