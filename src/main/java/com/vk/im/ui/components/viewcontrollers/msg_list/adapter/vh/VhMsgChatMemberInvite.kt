package com.vk.im.ui.components.viewcontrollers.msg_list.adapter.vh

import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.im.engine.models.Member
import com.vk.im.ui.R
import com.vk.im.ui.b.MemberClickableSpan
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.VhBase
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.VhBindArgs

class VhMsgChatMemberInvite(view: View) : VhBase(view) {

    /** "Who invited whom"; a tap on the invited member's name goes to the list's callback. */
    override fun bind(bindArgs: VhBindArgs) {
        val msg = bindArgs.entry.msg!!
        val member = Member(msg.action!!.optInt("member_id"))
        val name = bindArgs.profiles.getProfile(member.id)?.fullName.orEmpty()
        val text = itemView.context.getString(R.string.vkim_msg_member_invite, bindArgs.profiles.getProfile(msg.fromId)?.fullName.orEmpty(), name)
        (itemView as TextView).text = memberSpanned(text, name, object : MemberClickableSpan() {
            override fun onClick(widget: View) {
                bindArgs.callback?.onMemberClick(member)
            }
        })
    }

    companion object Factory {
        /**
         * Creates new instance of VhMsgChatMemberInvite
         */
        fun create(inflater: LayoutInflater, parent: ViewGroup): VhMsgChatMemberInvite {
            // With attachToRoot false, parent only supplies layout params and the list adds the
            // view itself.
            val view = inflater.inflate(R.layout.vkim_msg_list_item_msg_chat_member_invite, parent, false)
            return VhMsgChatMemberInvite(view)
        }
    }
}

/** [text] with [span] over the last place of [name] in it; the view it goes to turns the span's taps on. */
internal fun VhBase.memberSpanned(text: String, name: String, span: MemberClickableSpan): CharSequence {
    (itemView as TextView).movementMethod = LinkMovementMethod.getInstance()
    val start = text.lastIndexOf(name)
    return android.text.SpannableString(text).apply { if (start >= 0) setSpan(span, start, start + name.length, 0) }
}
