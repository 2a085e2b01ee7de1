/*
 * Picks display names from loaded profiles, falling back to an ellipsis.
 */
package com.vk.im.ui.formatters

import com.vk.im.engine.models.Member
import com.vk.im.engine.models.ProfilesInfo
import com.vk.im.engine.models.ProfilesSimpleInfo
import com.vk.im.engine.models.dialogs.Dialog

/** A dialog's name: a chat's title, else its peer's name; "…" while the profile isn't loaded. */
class DisplayNameFormatter {
    /**
     * A chat's title wins even over a loaded profile; for other dialogs, the dialog id is looked
     * up as a profile id.
     */
    fun format(dialog: Dialog, profiles: ProfilesSimpleInfo): String =
        dialog.chatSettings?.title ?: profiles.getProfile(dialog.id)?.fullName ?: "…"

    fun format(member: Member, profiles: ProfilesInfo): String = profiles.getProfile(member.id)?.fullName ?: "…"
}
