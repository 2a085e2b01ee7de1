/*
 * Sets the vertical gap below each list row from a lookup table, based on what kind of row sits
 * above and below that gap. getItemOffsets sorts the upper entry into a TypeTop column and the
 * lower entry into a TypeBottom row. It then writes spacingTable[row][column] into the bottom
 * offset of the upper view. Rows of the same message, and the last row, get no gap. Two message
 * rows count as grouped when they share a sender and lie under two minutes apart, which selects a
 * different row of the table.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list

import android.content.res.Resources
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgListAdapter
import com.vk.im.ui.components.viewcontrollers.msg_list.entry.AdapterEntry
import java.util.concurrent.TimeUnit
import kotlin.math.abs

internal class ItemDecorationImpl(
        private val adapter: MsgListAdapter) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // NO_POSITION comes back for a view with no current adapter position, such as one being
        // removed, and no gap is added for it.
        val itemPosition = parent.getChildAdapterPosition(view)
        if (itemPosition == RecyclerView.NO_POSITION) {
            return
        }
        // The last row has no following entry, so it gets no gap; this check also keeps
        // getEntry(itemPosition + 1) in range below.
        if (adapter.isLastPosition(itemPosition)) {
            return
        }

        val topEntry = adapter.getEntry(itemPosition)!!
        val bottomEntry = adapter.getEntry(itemPosition + 1)!!
        // Several adapter entries can share one local message id, and no gap is put between them.
        if (isSameMsg(topEntry, bottomEntry)) {
            return
        }

        // The checks run in this order, so an entry matching more than one predicate takes the
        // first match. Table cells for a bubble message or service row on top, or for an ungrouped
        // bubble below, are all zero.
        val typeTop = when {
            topEntry.isMsg() ->
                if (isBubble(topEntry)) TypeTop.MSG_BUBBLE else TypeTop.MSG_FLAT
            topEntry.isUnread() ->
                TypeTop.UNREAD
            topEntry.isDate() ->
                TypeTop.DATE
            topEntry.isService() ->
                TypeTop.SERVICE
            else ->
                TypeTop.ETC
        }
        val typeBottom = when {
            bottomEntry.isMsg() -> {
                val bubble = isBubble(bottomEntry)
                val grouped = isGroupedWith(topEntry, bottomEntry)
                when {
                    bubble && grouped ->
                        TypeBottom.MSG_BUBBLE_GROUP
                    bubble && !grouped ->
                        TypeBottom.MSG_BUBBLE_ANY
                    !bubble && grouped ->
                        TypeBottom.MSG_FLAT_GROUP
                    else ->
                        TypeBottom.MSG_FLAT_ANY
                }
            }
            bottomEntry.isUnread() ->
                TypeBottom.UNREAD
            bottomEntry.isDate() ->
                TypeBottom.DATE
            bottomEntry.isService() ->
                TypeBottom.SERVICE
            else ->
                TypeBottom.ETC
        }
        // Example: a flat message above a bubble from the same sender 90 seconds later gives row
        // MSG_BUBBLE_GROUP (1) and column MSG_FLAT (1), so the gap is spacingOf(5).
        outRect.bottom = spacingTable[typeBottom.index()][typeTop.index()]
    }

    private fun isSameMsg(topEntry: AdapterEntry, bottomEntry: AdapterEntry): Boolean {
        return topEntry.isMsg() && bottomEntry.isMsg() && topEntry.msg!!.getLocalId() == bottomEntry.msg!!.getLocalId()
    }

    private fun isGroupedWith(topEntry: AdapterEntry, bottomEntry: AdapterEntry): Boolean {
        val topMsg = topEntry.msg
        val bottomMsg = bottomEntry.msg
        // abs makes the check independent of which message is newer. With the 2-minute limit,
        // messages 119999 ms apart are grouped and messages exactly 120000 ms apart are not.
        // Entries lacking a message on either side never group.
        return if (topMsg != null && bottomMsg != null) topMsg.getFrom() == bottomMsg.getFrom() && abs(bottomMsg.getTime() - topMsg.getTime()) < groupIntervalMillis else false
    }

    private fun isFlatMsg(entry: AdapterEntry): Boolean {
        val msg = entry.msg
        val fwdMsg = entry.nestedMsg
        // Only a message entry with no nested message can be flat, and then only for the listed
        // view types; every other entry, including any with a nested message, counts as a bubble.
        return if (msg != null && fwdMsg == null) {
            entry.viewType == AdapterEntry.TYPE_MONEY_CHAT
                    || entry.viewType == AdapterEntry.TYPE_MONEY_PERSONAL
                    || entry.viewType == 56
                    || entry.viewType == 57
                    || entry.viewType == 65
                    || entry.viewType == 72
        } else false
    }

    private fun isBubble(entry: AdapterEntry): Boolean {
        return !isFlatMsg(entry)
    }

    private companion object {
        val groupIntervalMillis = TimeUnit.MINUTES.toMillis(2) /* ms */
        /**
         * Every TypeBottom index is below 8, the row count, and every TypeTop index below 6, the
         * column count. Values are dp converted once with the system density; at density 2.75,
         * 5 dp becomes round(13.75) = 14 px.
         */
        val spacingTable = arrayOf(
                intArrayOf(spacingOf(+0), spacingOf(+0), spacingOf(+0), spacingOf(+0), spacingOf(+0), spacingOf(+0)),
                intArrayOf(spacingOf(+0), spacingOf(+5), spacingOf(+8), spacingOf(+8), spacingOf(+0), spacingOf(+8)),
                intArrayOf(spacingOf(+0), spacingOf(+1), spacingOf(+4), spacingOf(+8), spacingOf(+0), spacingOf(+8)),
                intArrayOf(spacingOf(+0), spacingOf(+5), spacingOf(+8), spacingOf(+8), spacingOf(+0), spacingOf(+8)),
                intArrayOf(spacingOf(+0), spacingOf(+1), spacingOf(+4), spacingOf(+8), spacingOf(+0), spacingOf(+8)),
                intArrayOf(spacingOf(+0), spacingOf(+5), spacingOf(+5), spacingOf(+0), spacingOf(+0), spacingOf(+0)),
                intArrayOf(spacingOf(+0), spacingOf(+5), spacingOf(+5), spacingOf(+0), spacingOf(+0), spacingOf(+0)),
                intArrayOf(spacingOf(+0), spacingOf(+5), spacingOf(+5), spacingOf(+0), spacingOf(+0), spacingOf(+0)))

        // Converts dp to px.
        private fun spacingOf(dp: Int): Int = Math.round(dp * Resources.getSystem().displayMetrics.density)

        /**
         * DATE and SERVICE read their own rows, 6 and 7.
         */
        enum class TypeBottom(val row: Int) {
            MSG_BUBBLE_ANY(0),
            MSG_BUBBLE_GROUP(1),
            MSG_FLAT_ANY(2),
            MSG_FLAT_GROUP(3),
            UNREAD(4),
            DATE(6),
            SERVICE(7),
            ETC(5);

            fun index(): Int = row
        }

        enum class TypeTop(val column: Int) {
            MSG_BUBBLE(0),
            MSG_FLAT(1),
            UNREAD(2),
            DATE(3),
            SERVICE(4),
            ETC(5);

            fun index(): Int = column
        }
    }
}
