/*
 * Shows the full name of a forwarded message's sender in a single text view. bind looks up the
 * nested message's fromId in the bound profiles and writes an empty string when no profile is
 * found.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list.adapter.msgparts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.im.ui.R
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.VhBindArgs

class MsgPartFwdSenderHolder private constructor(view: View) {
    val itemView = view

    /** The forwarded message's sender. */
    fun bind(args: VhBindArgs) {
        (itemView as TextView).text = args.profiles.getProfile(args.entry.nestedMsg!!.msg.fromId)?.fullName.orEmpty()
    }

    companion object Factory {

        /**
         * The inflated layout root must be a TextView, since bind casts itemView to one.
         */
        fun create(inflater: LayoutInflater, parent: ViewGroup): MsgPartFwdSenderHolder {
            val itemView = inflater.inflate(R.layout.vkim_msg_part_fwd_sender, parent, false)
            return MsgPartFwdSenderHolder(itemView)
        }

    }

}
