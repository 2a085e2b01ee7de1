package com.vk.im.engine.models.dialogs;

public enum ButtonType {

    UNKNOWN(0),
    LINK(1),
    CALLBACK(2);

    public static final ConversationBar$ButtonType$Companion Companion = new ConversationBar$ButtonType$Companion(null);

    /**
     * The id is stored apart from the ordinal, so reordering the constants keeps LINK at 1 and
     * CALLBACK at 2.
     */
    private final int id;

    ButtonType(int i) {
        this.id = i;
    }

    public final int getId() {
        return this.id;
    }
}
