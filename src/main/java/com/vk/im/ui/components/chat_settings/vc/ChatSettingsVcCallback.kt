/*
 * Callbacks the chat settings view sends to its owner. They cover edits to the title,
 * notifications and photo, and clicks on attachments, members and invite. They also cover leaving
 * and returning, plus one cancel for each change that can be stopped while it runs.
 */
package com.vk.im.ui.components.chat_settings.vc

import com.vk.im.engine.models.dialogs.DialogMember
import com.vk.im.ui.components.common.AvatarAction

/** What the user does on the chat settings screen. */
interface ChatSettingsVcCallback {
    /** The edited title; null when it no longer differs from the chat's. */
    fun onCustomTitleChange(title: String?)

    /** [until]: seconds the notifications stay off, -1 for ever. */
    fun onNotificationsChange(enabled: Boolean, until: Long)

    fun onAvatarClick()

    fun onAvatarAction(action: AvatarAction)

    fun onAttachesClick()

    fun onMemberClick(member: DialogMember)

    fun onKickClick(member: DialogMember)

    fun onInviteClick()

    fun onLeaveClick()

    fun onLeaveSubmit()

    fun onReturnClick()

    /** A running change was cancelled from its progress popup. */
    fun onChangeTitleCancel()

    fun onAvatarActionCancel(action: AvatarAction)

    fun onInviteCancel()

    fun onLeaveCancel()

    fun onReturnCancel()

    fun onKickCancel()
}
