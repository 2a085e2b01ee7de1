package com.vk.im.ui.components.viewcontrollers.msg_list.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.im.ui.R
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.vh.VhUnreadFrom
import com.vk.im.ui.components.viewcontrollers.msg_list.entry.AdapterEntry
import com.vk.im.ui.formatters.DialogTimeFormatter

/** The rows of a messages list; the date rows that the sticky label stands for are hidden. */
class MsgListAdapter : RecyclerView.Adapter<VhBase>() {
    var entries: List<AdapterEntry> = emptyList()
        set(value) {
            field = value
            stickyPositions.clear()
            notifyDataSetChanged()
        }
    private val stickyPositions = HashSet<Int>()

    fun getEntry(position: Int): AdapterEntry? = entries.getOrNull(position)

    fun isLastPosition(position: Int) = position == entries.size - 1

    fun setItemSticky(position: Int, sticky: Boolean) {
        if (if (sticky) stickyPositions.add(position) else stickyPositions.remove(position)) notifyItemChanged(position)
    }

    override fun getItemCount() = entries.size

    override fun getItemViewType(position: Int) = entries[position].viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VhBase =
            if (viewType == AdapterEntry.TYPE_UNREAD) VhUnreadFrom(LayoutInflater.from(parent.context).inflate(R.layout.vkim_msg_list_item_unread_from, parent, false))
            else VhText(TextView(parent.context))

    override fun onBindViewHolder(holder: VhBase, position: Int) {
        holder.bind(VhBindArgs(entries[position]))
        holder.itemView.visibility = if (position in stickyPositions) View.INVISIBLE else View.VISIBLE
    }

    /** A message's text, or a date row's day. */
    private class VhText(view: TextView) : VhBase(view) {
        override fun bind(bindArgs: VhBindArgs) {
            val entry = bindArgs.entry
            (itemView as TextView).text = entry.msg?.text ?: DialogTimeFormatter(itemView.context).format(entry.time)
        }
    }
}

/** A holder of a row of the messages list. */
abstract class VhBase(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(bindArgs: VhBindArgs)
}

class VhBindArgs(val entry: AdapterEntry)

/** What the host of a messages list does on taps in it. */
interface MsgListAdapterCallback {
    fun onAttachClick(msg: com.vk.im.engine.models.messages.Msg, nestedMsg: com.vk.im.engine.models.messages.NestedMsg?, attach: com.vk.im.engine.models.attaches.Attach)

    fun onAttachLongClick(msg: com.vk.im.engine.models.messages.Msg, nestedMsg: com.vk.im.engine.models.messages.NestedMsg?, attach: com.vk.im.engine.models.attaches.Attach)

    fun onMemberClick(member: com.vk.im.engine.models.Member)
}
