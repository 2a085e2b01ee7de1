/*
 * Callbacks from a pinned-message component. onPinnedChanged carries the old and new visibility
 * and the old and new message, plus an animate flag, so the receiver can move from one state to
 * the other.
 */
package com.vk.im.ui.components.dialog_pinned_msg;

import com.vk.im.engine.models.ProfilesInfo;
import com.vk.im.engine.models.messages.PinnedMsg;

public interface DialogPinnedMsgComponentCallback {
    void onPinnedChanged(boolean oldVisible, PinnedMsg oldMsg, boolean newVisible, PinnedMsg newMsg, boolean animate);

    void onPinnedClosed();

    void onPinnedOpened(PinnedMsg pinnedMsg, ProfilesInfo profilesInfo);

    void onPinnedToggled(PinnedMsg pinnedMsg, boolean enabled);

    void onPinnedVisibilityChanged(boolean visible);
}
