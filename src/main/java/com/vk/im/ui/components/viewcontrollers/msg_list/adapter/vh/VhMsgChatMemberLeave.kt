package com.vk.im.ui.components.viewcontrollers.msg_list.adapter.vh

import android.view.View
import com.vk.im.engine.models.messages.MsgChatMemberKick
import com.vk.im.ui.b.MemberClickableSpan
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgListAdapterCallback

class VhMsgChatMemberLeave(view: View) {

    private var msg: MsgChatMemberKick? = null
    private var callback: MsgListAdapterCallback? = null

    class MemberClickSpan(private val owner: VhMsgChatMemberLeave) : MemberClickableSpan() {

        override fun onClick(widget: View) {
            // Reads the owner's current msg at click time, so the span follows the last bound
            // message. Nothing happens if msg or its member is null.
            val member = owner.msg?.member
            if (member != null) {
                owner.callback?.onMemberClick(member)
            }
        }
    }
}
