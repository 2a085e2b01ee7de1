package com.vk.im.ui.components.viewcontrollers.msg_list.sticky_date_impl

import android.graphics.Rect
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.vk.im.ui.components.viewcontrollers.msg_list.sticky_date.StickyDateListController
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgListAdapter
import com.vk.im.ui.components.viewcontrollers.msg_list.entry.AdapterEntry

/**
 * Bridges the list, its layout manager and MsgListAdapter for StickyDateListController; positions
 * given to getDate and setItemVisible go to the adapter unchanged.
 */
class ListControllerImpl(private val rv: RecyclerView,
                         private val llm: LinearLayoutManager,
                         private val adapter: MsgListAdapter)
    : StickyDateListController {

    /**
     * Copies bounds of the view at [position] into [out].
     * @return false if there is no view for [position]
     */
    override fun getItemRect(position: Int, out: Rect): Boolean {
        // When findViewByPosition gives null, out is left unchanged and false is returned.
        val view: View? = llm.findViewByPosition(position)
        if (view == null) {
            return false
        } else {
            copyViewBounds(view, out)
            return true
        }
    }

    /**
     * Returns position of the first child that is not above [bounds],
     * or [RecyclerView.NO_POSITION] if that child is below [bounds]
     */
    override fun findTopPosition(bounds: Rect): Int {
        val childCount = rv.childCount
        var childIndex = 0
        while (childIndex < childCount) {
            val child = rv.getChildAt(childIndex)

            // Children are checked in index order, and the scan stops at the first child that is
            // not above bounds, so later children are never reached.
            if (isAboveBounds(child, bounds)) {
                // begin next iteration
                childIndex++
            } else if (isBelowBounds(child, bounds)) {
                // child is below bounds: abort iteration
                return RecyclerView.NO_POSITION
            } else {
                // found child inside bounds
                return rv.getChildAdapterPosition(child)
            }
        }

        // Reached only when there are no children or every child is above bounds.
        return RecyclerView.NO_POSITION
    }

    /**
     * @return position of the first child inside [bounds] whose [AdapterEntry] is a sticky entry,
     * or [RecyclerView.NO_POSITION] once a child below [bounds] is reached
     */
    override fun findStickyPosition(bounds: Rect): Int {
        val childCount = rv.childCount
        // With childCount 0 the range 0..-1 is empty and the loop does not run.
        for (childIndex in 0..childCount - 1) {
            val child = rv.getChildAt(childIndex)
            if (isAboveBounds(child, bounds)) {
                // begin next iteration
                continue
            } else if (isBelowBounds(child, bounds)) {
                // child is below bounds: abort iteration
                return RecyclerView.NO_POSITION
            }

            // check child and return if found
            val childPosition = rv.getChildAdapterPosition(child)
            // Non-sticky children inside bounds are skipped and the scan goes on to the next
            // child.
            if (isStickyEntryAt(childPosition)) {
                return childPosition
            }
        }

        return RecyclerView.NO_POSITION
    }

    override fun getDate(position: Int): Long {
        return adapter.getEntry(position)!!.time
    }

    override fun setItemVisible(position: Int, visible: Boolean) {
        adapter.setItemSticky(position, !visible)
    }

    private fun copyViewBounds(view: View, rect: Rect) {
        rect.set(llm.getDecoratedLeft(view), llm.getDecoratedTop(view),
                 llm.getDecoratedRight(view), llm.getDecoratedBottom(view))
    }

    /**
     * The comparison is strict: a child whose decorated bottom equals listBounds.top is not above and
     * counts as inside.
     */
    private fun isAboveBounds(view: View, listBounds: Rect): Boolean = llm.getDecoratedBottom(view) < listBounds.top

    /**
     * Likewise, a child whose decorated top equals listBounds.bottom is not below.
     */
    private fun isBelowBounds(view: View, listBounds: Rect): Boolean = llm.getDecoratedTop(view) > listBounds.bottom

    private fun isStickyEntryAt(position: Int): Boolean {
        val entry: AdapterEntry? = adapter.getEntry(position)
        return entry != null && entry.isSticky()   // if position is not found => false
    }

}
