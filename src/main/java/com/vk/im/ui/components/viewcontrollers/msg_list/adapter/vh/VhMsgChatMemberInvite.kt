package com.vk.im.ui.components.viewcontrollers.msg_list.adapter.vh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.im.ui.R

class VhMsgChatMemberInvite(view: View) {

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
