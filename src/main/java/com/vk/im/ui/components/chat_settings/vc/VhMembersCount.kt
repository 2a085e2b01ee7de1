/*
 * Builds the row showing how many members a chat has, with the wording picked from a plural
 * resource by that count.
 */
package com.vk.im.ui.components.chat_settings.vc

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.core.util.getQuantityString
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.ui.R

class VhMembersCount private constructor(view: View) : VhBase(view) {
    private val ctx = view.context
    private val countView = view.findViewById<TextView>(R.id.count)!!

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup): VhMembersCount {
            val view = inflater.inflate(R.layout.vkim_chat_settings_members_count, parent, false)
            return VhMembersCount(view)
        }
    }


    fun bind(dialog: Dialog) {
        // Throws if the dialog has no chat settings, so this row must only be bound for dialogs
        // that carry them.
        val settings = dialog.chatSettings!!
        countView.text = ctx.getQuantityString(R.plurals.vkim_chat_settings_members_count, settings.membersCount)
    }
}
