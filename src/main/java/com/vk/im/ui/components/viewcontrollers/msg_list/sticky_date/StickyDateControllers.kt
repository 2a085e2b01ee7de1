/*
 * Two interfaces: one for the date label drawn over the list, and one for querying and hiding the
 * list rows beneath it.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list.sticky_date

import android.graphics.Rect

/** The label that shows the date of the messages at the top of the list. */
interface StickyDateLabelController {
    /** Copies the label's bounds, in the list's coordinates, into [out]. */
    fun getBounds(out: Rect)

    fun isEnabled(): Boolean

    fun setEnabled(enabled: Boolean)

    /**
     * A time in milliseconds; LabelControllerImpl formats it as a day.
     */
    fun setDate(date: Long)

    fun setSticky(sticky: Boolean)

    /** Moves the label up by -[offset] px, as the next date row pushes it out. */
    fun setOffset(offset: Int)

    /**
     * animated defaults to false, so callers may leave it out.
     */
    fun setVisible(visible: Boolean, animated: Boolean = false)
}

/** The list under the label: positions of its rows, their dates and bounds. */
interface StickyDateListController {
    /** The position of the first row not above [bounds], or -1. */
    fun findTopPosition(bounds: Rect): Int

    /** The position of the first date row inside [bounds], or -1. */
    fun findStickyPosition(bounds: Rect): Int

    fun getDate(position: Int): Long

    fun getItemRect(position: Int, out: Rect): Boolean

    fun setItemVisible(position: Int, visible: Boolean)
}
