/*
 * Sets an online mark's visibility from the member's profile.
 */
package com.vk.im.ui.views

import android.view.View
import android.widget.ImageView
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.ProfilesInfo

object OnlineExt {
    /** Shows the online mark while the member is online. */
    fun bindOnline(view: ImageView, member: Member, profiles: ProfilesInfo) {
        // A member missing from profiles counts as offline and hides the mark.
        view.visibility = if (profiles.getProfile(member.id)?.isOnline == true) View.VISIBLE else View.GONE
    }
}
