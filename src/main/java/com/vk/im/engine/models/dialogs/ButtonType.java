package com.vk.im.engine.models.dialogs;

public enum ButtonType {

    UNKNOWN(0),
    LINK(1),
    CALLBACK(2);

    public static final Companion Companion = new Companion(null);

    /**
     * The id is stored apart from the ordinal, so reordering the constants keeps LINK at 1 and
     * CALLBACK at 2.
     */
    private final int id;

    ButtonType(int id) {
        this.id = id;
    }

    public final int getId() {
        return this.id;
    }

    /**
     * The companion of a conversation bar's button types: no state of its own.
     */
    public static final class Companion {
        public Companion(Object marker) {
        }
    }
}
