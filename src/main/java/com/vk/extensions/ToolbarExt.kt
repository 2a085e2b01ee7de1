/*
 * Links a toolbar to a list so that tapping the toolbar jumps the list to its first item.
 */
package com.vk.extensions

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar

object ToolbarExt {
    /** A tap on the toolbar scrolls the list back to its top. */
    @JvmStatic
    fun attachRecyclerView(toolbar: Toolbar, recyclerView: RecyclerView?) {
        // With a null list the tap does nothing, and any click listener set on the toolbar before
        // is replaced.
        toolbar.setOnClickListener { recyclerView?.scrollToPosition(0) }
    }
}
