/*
 * Shows a system line saying who pinned which message, built from the sender's profile name and
 * the action's message string.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list.adapter.vh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.im.ui.R
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.VhBase
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.VhBindArgs

class VhMsgPin(itemView: View) : VhBase(itemView) {

    /** Who pinned which message. */
    override fun bind(bindArgs: VhBindArgs) {
        // A sender whose profile is not found gets an empty name rather than causing an error.
        val msg = bindArgs.entry.msg!!
        (itemView as TextView).text = itemView.context.getString(R.string.vkim_msg_pin, bindArgs.profiles.getProfile(msg.fromId)?.fullName.orEmpty(),
                msg.action!!.optString("message"))
    }

    companion object Factory {
        fun create(inflater: LayoutInflater, parent: ViewGroup): VhMsgPin {
            // The view is inflated without attaching it to the parent, so the list can add it.
            val view = inflater.inflate(R.layout.vkim_msg_list_item_msg_pin, parent, false)
            return VhMsgPin(view)
        }
    }
}
