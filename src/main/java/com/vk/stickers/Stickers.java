package com.vk.stickers;

/**
 * The sticker packs of the keyboard (area K); screens that offer the keyboard ask for a refresh on opening.
 */
public class Stickers {
    private static final Stickers instance = new Stickers();

    public static Stickers getInstance() {
        return instance;
    }

    /** Asks for the packs to be refreshed; the keyboard that loads them is not in this build. */
    public void update() {
    }
}
