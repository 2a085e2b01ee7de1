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
}
