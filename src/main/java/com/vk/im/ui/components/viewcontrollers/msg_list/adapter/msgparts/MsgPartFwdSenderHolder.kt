package com.vk.im.ui.components.viewcontrollers.msg_list.adapter.msgparts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.im.ui.R

class MsgPartFwdSenderHolder private constructor(view: View) {

    companion object Factory {

        fun create(inflater: LayoutInflater, parent: ViewGroup): MsgPartFwdSenderHolder {
            // The view is inflated against the parent for its layout params but is not attached;
            // the caller adds it.
            val itemView = inflater.inflate(R.layout.vkim_msg_part_fwd_sender, parent, false)
            return MsgPartFwdSenderHolder(itemView)
        }

    }

}
