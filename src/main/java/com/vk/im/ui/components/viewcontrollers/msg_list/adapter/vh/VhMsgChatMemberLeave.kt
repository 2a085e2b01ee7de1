/*
 * Shows a chat system line for a member who left or was removed, with the member's name made
 * tappable. bind stores the member and the callback in fields. The nested span class reads them
 * from its owner when tapped, so the tap reports the member from the latest bind.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list.adapter.vh

import android.view.View
import com.vk.im.engine.models.Member
import com.vk.im.ui.R
import com.vk.im.engine.models.messages.MsgChatMemberKick
import com.vk.im.ui.b.MemberClickableSpan
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgListAdapterCallback
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.VhBase
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.VhBindArgs

class VhMsgChatMemberLeave(view: View) : VhBase(view) {

    private var msg: MsgChatMemberKick? = null
    private var callback: MsgListAdapterCallback? = null

    /** "Who left", or "who removed whom"; a tap on the member's name goes to the list's callback. */
    override fun bind(bindArgs: VhBindArgs) {
        val from = bindArgs.entry.msg!!
        val member = Member(from.action!!.optInt("member_id"))
        msg = MsgChatMemberKick(member)
        callback = bindArgs.callback
        val name = bindArgs.profiles.getProfile(member.id)?.fullName.orEmpty()
        // For example, fromId 7 with member_id 7 gives the leave text with one name. fromId 3 with
        // member_id 7 gives the kick text naming 3, then 7. Profiles that are not found give empty
        // names.
        val text = if (from.fromId == member.id) itemView.context.getString(R.string.vkim_msg_member_leave, name)
        else itemView.context.getString(R.string.vkim_msg_member_kick, bindArgs.profiles.getProfile(from.fromId)?.fullName.orEmpty(), name)
        (itemView as android.widget.TextView).text = memberSpanned(text, name, MemberClickSpan(this))
    }

    class MemberClickSpan(private val owner: VhMsgChatMemberLeave) : MemberClickableSpan() {

        override fun onClick(widget: View) {
            // The span reads the owner's field at tap time, so a tap before any bind does nothing.
            val member = owner.msg?.member
            if (member != null) {
                owner.callback?.onMemberClick(member)
            }
        }
    }
}
