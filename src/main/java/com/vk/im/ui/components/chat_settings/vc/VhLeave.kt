/*
 * Builds the leave row. Its label depends on whether the dialog is a channel, and a tap is
 * reported as onLeaveClick.
 */
package com.vk.im.ui.components.chat_settings.vc

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.ui.R

class VhLeave private constructor(view: View) : VhBase(view) {
    private val leaveTextView = view.findViewById<TextView>(R.id.vkim_text_btn)!!

    /**
     * Each bind sets both the label and a fresh listener, so a recycled row never keeps the text
     * or callback of an earlier dialog.
     */
    fun bind(callback: AdapterCallback?, dialog: Dialog) {
        if (dialog.isChannel) {
            leaveTextView.setText(R.string.vkim_channel_settings_leave)
        } else {
            leaveTextView.setText(R.string.vkim_chat_settings_members_leave)
        }
        itemView.setOnClickListener(ClickListener(callback))
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup): VhLeave {
            val view = inflater.inflate(R.layout.vkim_chat_settings_leave, parent, false)
            return VhLeave(view)
        }
    }

    /**
     * Holds the callback given at bind time; with a null callback, taps are ignored.
     */
    private class ClickListener(private val callback: AdapterCallback?) : View.OnClickListener {
        override fun onClick(v: View) {
            callback?.onLeaveClick()
        }
    }

}
