/*
 * Builds one member row of the chat settings list: avatar, online mark, name, an online subtitle
 * and a kick button. Both click listeners are set once in init and read the member and callback
 * fields only when tapped. Each bind therefore just swaps those fields and refreshes the views.
 */
package com.vk.im.ui.components.chat_settings.vc

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.vk.im.engine.models.ProfilesInfo
import com.vk.im.engine.models.dialogs.DialogMember
import com.vk.im.ui.R
import com.vk.im.ui.formatters.DisplayNameFormatter
import com.vk.im.ui.formatters.OnlineFormatter
import com.vk.im.ui.views.OnlineExt
import com.vk.im.ui.views.avatars.AvatarView

class VhMembersItem(itemView: View) : VhBase(itemView) {
    private val ctx = itemView.context
    private val avatarView = itemView.findViewById<AvatarView>(R.id.avatar)!!
    private val onlineView = itemView.findViewById<ImageView>(R.id.online)!!
    private val titleView = itemView.findViewById<TextView>(R.id.title)!!
    private val subtitleView = itemView.findViewById<TextView>(R.id.subtitle)!!
    private val kickView = itemView.findViewById<View>(R.id.kick)!!
    private val nameFormatter = DisplayNameFormatter()
    private val onlineFormatter = OnlineFormatter(ctx)

    /**
     * Placeholders until the first bind. While the callback is still null, taps before binding do
     * nothing.
     */
    private var member: DialogMember = DialogMember()
    private var profilesInfo: ProfilesInfo = ProfilesInfo()
    private var callback: AdapterCallback? = null

    init {
        itemView.setOnClickListener { callback?.onMemberClick(member) }
        kickView.setOnClickListener(KickClickListener(this))
    }

    fun bind(member: DialogMember, info: ProfilesInfo, callback: AdapterCallback?) {
        this.member = member
        this.profilesInfo = info
        this.callback = callback

        avatarView.bind(member.member, profilesInfo)
        OnlineExt.bindOnline(onlineView, member.member, profilesInfo)
        titleView.text = nameFormatter.format(member.member, profilesInfo)
        // When the member cannot be kicked, the kick button is removed from the layout with GONE,
        // not just hidden.
        val isKickVisible = member.canKick
        kickView.visibility = if (isKickVisible) View.VISIBLE else View.GONE
        val subtitle = onlineFormatter.format(member, profilesInfo)
        // A blank subtitle, whether empty or whitespace only, hides the line entirely.
        subtitleView.visibility = if (subtitle.isBlank()) View.GONE else View.VISIBLE
        subtitleView.text = subtitle
    }

    companion object Factory {
        fun create(inflater: LayoutInflater, parent: ViewGroup): VhMembersItem {
            val view = inflater.inflate(R.layout.vkim_chat_settings_members_item, parent, false)
            return VhMembersItem(view)
        }
    }

    /**
     * Reads vh.member at click time, so it always reports the member from the latest bind.
     */
    private class KickClickListener(private val vh: VhMembersItem) : View.OnClickListener {
        override fun onClick(v: View) {
            vh.callback?.onKickClick(vh.member)
        }
    }
}
