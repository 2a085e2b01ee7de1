/*
 * Adds a right-hand offset of V.a(8f) to every list item except the last, so the gaps fall only
 * between items.
 */
package com.vk.profile.ui.a

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import me.grishka.appkit.utils.V

class SpacingDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Setup spacing
        if (parent.getChildAdapterPosition(view) != parent.adapter!!.itemCount - 1) outRect.right = V.a(8f)
    }
}
