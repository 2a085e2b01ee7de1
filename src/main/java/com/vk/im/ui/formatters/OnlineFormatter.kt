/*
 * Gives the presence line shown for a chat member.
 */
package com.vk.im.ui.formatters

import android.content.Context
import com.vk.im.engine.models.ProfilesInfo
import com.vk.im.engine.models.dialogs.DialogMember
import com.vk.im.ui.R

/** A member's line under the name: "online" while online, else nothing. */
class OnlineFormatter(private val context: Context) {
    /**
     * A profile that isn't loaded counts as offline and gives an empty string.
     */
    fun format(member: DialogMember, profiles: ProfilesInfo): String =
        if (profiles.getProfile(member.id)?.isOnline == true) context.getString(R.string.vkim_online) else ""
}

