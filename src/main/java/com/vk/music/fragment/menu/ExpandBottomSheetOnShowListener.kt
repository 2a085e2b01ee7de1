/*
 * Stateless singleton listener; attachTo sets it on a dialog and returns that same dialog for
 * chaining. A dialog without the design library's bottom sheet view is left as it is.
 */
package com.vk.music.fragment.menu

import android.app.Dialog
import android.content.DialogInterface
import android.support.design.widget.BottomSheetBehavior
import android.view.View

/**
 * Opens a bottom sheet dialog fully expanded when it shows.
 */
object ExpandBottomSheetOnShowListener : DialogInterface.OnShowListener {

    override fun onShow(dialog: DialogInterface) {
        val sheet = (dialog as Dialog).findViewById<View>(android.support.design.R.id.design_bottom_sheet) ?: return
        BottomSheetBehavior.from(sheet).state = BottomSheetBehavior.STATE_EXPANDED
    }

    @JvmStatic
    fun attachTo(dialog: Dialog): Dialog {
        dialog.setOnShowListener(this)
        return dialog
    }
}
