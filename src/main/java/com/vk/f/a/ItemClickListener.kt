/*
 * Dialog item-click handler that selects the size from view.sizes() whose name equals the adapter
 * label at the clicked position.
 */
package com.vk.f.a

import android.content.DialogInterface
import android.widget.ArrayAdapter

internal class ItemClickListener(private val view: CameraDebugView, private val adapter: ArrayAdapter<String>) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        // Only the first size with a matching name is selected; if no name matches, select is not
        // called at all.
        for (item in view.sizes()) {
            if (item.name == adapter.getItem(which)) {
                item.select()
                break
            }
        }
    }
}
