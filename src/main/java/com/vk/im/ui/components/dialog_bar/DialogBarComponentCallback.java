/*
 * Callbacks a conversation-bar component raises: an action on a bar, the bar opening or closing,
 * and a change to the bar's text.
 */
package com.vk.im.ui.components.dialog_bar;

import com.vk.im.engine.models.dialogs.ConversationBar;

public interface DialogBarComponentCallback {
    void onBarAction(ConversationBar conversationBar);

    void onBarClosed();

    void onBarOpened(ConversationBar bar);

    void onBarTextChanged(String text);
}
