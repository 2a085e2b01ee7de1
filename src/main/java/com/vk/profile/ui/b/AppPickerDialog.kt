package com.vk.profile.ui.b

import android.content.Context
import com.dalsaza.lite.b.VKBottomSheetDialog

class AppPickerDialog {

    companion object {

        /**
         * Shows a cancelable bottom sheet around a PickerView. The click callback may be null.
         */
        fun show(context: Context, items: List<PickerItem>, click: ((pickerItem: PickerItem) -> Unit)?) {
            val dialog = VKBottomSheetDialog(context)
            // The dialog is passed to its own content view, so the view can reach it.
            dialog.setContentView(PickerView(context, items, click, dialog))
            dialog.setCancelable(true)
            dialog.setExpandedStateValue(3)
            dialog.setCollapsedStateValue(4)
            dialog.show()
        }
    }
}
