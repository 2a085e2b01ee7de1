/*
 * Base for message-part holders. The adapter calls onCreateView once to build the view it wraps in
 * a row, then calls bind for each row the holder shows. MsgPartHolderBindArgs carries the message,
 * the forwarded message if any, the attach, and the shared profiles and callback. bindTime formats
 * the outer message's time.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.ProfilesSimpleInfo
import com.vk.im.engine.models.attaches.Attach
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.messages.NestedMsg
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.msgparts.base.BaseViewHolder
import com.vk.im.ui.formatters.MsgDateFormatter
import com.vk.im.ui.views.msg.MsgPartSnippetView

/** A holder of one part (an attach) of a message in the list. */
abstract class MsgPartHolderBase : BaseViewHolder() {
    abstract fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View

    abstract fun bind(args: MsgPartHolderBindArgs)

    /** Shows the message's time in [view]. */
    protected fun bindTime(args: MsgPartHolderBindArgs, view: TextView) {
        // Uses the time of the message holding the part: a time today shows hours and minutes, and
        // any other day shows the date and time.
        view.text = MsgDateFormatter(view.context).format(args.msg.getTime())
    }

    /**
     * Snippet views put the time into their own timeView.
     */
    protected fun bindTime(args: MsgPartHolderBindArgs, view: MsgPartSnippetView) = bindTime(args, view.timeView)
}

/** A message part to bind: its message, the nested message holding it if any, its attach, the current account. */
class MsgPartHolderBindArgs(
        val msg: Msg,
        val nestedMsg: NestedMsg?,
        val attach: Attach,
        val currentMember: Member,
        val profiles: ProfilesSimpleInfo,
        val callback: MsgListAdapterCallback?)
