package com.vk.profile.ui.b

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import com.vk.core.util.Screen
import com.dalsaza.lite.dialogs.VKBottomSheetDialog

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

    /** An app that can open something: its name, the intent that opens it there, its name for the statistics. */
    class PickerItem(val title: CharSequence, val intent: Intent, private val trackingName: String) {
        fun getTrackingName() = trackingName
    }

    /** The apps, one row each; a tap opens the app, tells the callback and closes the dialog. */
    class PickerView(context: Context, items: List<PickerItem>, click: ((pickerItem: PickerItem) -> Unit)?, dialog: Dialog) : LinearLayout(context) {
        init {
            orientation = VERTICAL
            for (item in items) {
                val row = TextView(context)
                row.text = item.title
                row.setPadding(Screen.dp(16), Screen.dp(14), Screen.dp(16), Screen.dp(14))
                row.setOnClickListener {
                    context.startActivity(item.intent)
                    click?.invoke(item)
                    dialog.dismiss()
                }
                addView(row)
            }
        }
    }
}
