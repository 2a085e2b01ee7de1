package com.vk.im.engine.models.dialogs;

/**
 * The companion of a conversation bar's button types: no state of its own.
 */
public final class ConversationBar$ButtonType$Companion {
    public ConversationBar$ButtonType$Companion(Object marker) {
    }
}
