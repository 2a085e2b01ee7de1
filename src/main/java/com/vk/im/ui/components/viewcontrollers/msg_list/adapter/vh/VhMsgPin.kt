package com.vk.im.ui.components.viewcontrollers.msg_list.adapter.vh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.im.ui.R

class VhMsgPin(itemView: View) {

    companion object Factory {
        fun create(inflater: LayoutInflater, parent: ViewGroup): VhMsgPin {
            // With attachToRoot false, parent only supplies layout params and the list adds the
            // view itself.
            val view = inflater.inflate(R.layout.vkim_msg_list_item_msg_pin, parent, false)
            return VhMsgPin(view)
        }
    }
}
