/*
 * Runs the clicked item's action, then dismisses the popup held in the shared ref if it has been
 * set.
 */
package com.vk.core.dialogs.actionspopup

import android.view.View
import com.vk.core.dialogs.adapter.ModalAdapter
import kotlin.jvm.internal.Ref

internal class ItemClickListener(private val popupRef: Ref.ObjectRef<ActionsPopup?>) : ModalAdapter.ItemListener<ActionsPopup.ActionItem> {
    override fun onItemClick(view: View, item: ActionsPopup.ActionItem, position: Int) {
        item.action.invoke()
        popupRef.element?.dismiss()
    }
}
