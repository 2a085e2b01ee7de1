package com.vk.im.ui.components.chat_settings;

import com.vk.im.engine.models.dialogs.DialogMembersList;

/**
 * Events the chat settings component reports to its host.
 */
public interface ChatSettingsComponentCallback {
    void onTitleChanged(String title);

    void onMembersChanged(DialogMembersList dialogMembersList);

    void onLeaveRequested();

    void onDeleteRequested();

    void onAvatarChangeRequested();

    /** The edited title was committed, or edited back to the chat's. */
    void onTitleEditFinished();

    void onPickPhoto();

    void onTakePhoto();

    /** The host picks users to add; those in members are not offered. */
    void onInviteMembers(DialogMembersList members);
}
