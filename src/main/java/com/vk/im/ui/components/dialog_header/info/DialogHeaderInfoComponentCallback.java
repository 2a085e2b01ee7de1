/*
 * Callbacks from a dialog header info component: a chat opened or closed by dialog id, a member
 * clicked or toggled with its checked state, and the dialog info changed or saved.
 */
package com.vk.im.ui.components.dialog_header.info;

import com.vk.im.engine.models.Member;
import com.vk.im.engine.models.dialogs.DialogExt;

public interface DialogHeaderInfoComponentCallback {
    void onChatOpened(long dialogId);

    void onMemberClicked(Member member);

    void onMemberToggled(Member member, boolean checked);

    void onDialogInfoChanged(DialogExt dialogExt);

    void onChatClosed(long dialogId);

    void onDialogInfoSaved(DialogExt dialogExt);
}
