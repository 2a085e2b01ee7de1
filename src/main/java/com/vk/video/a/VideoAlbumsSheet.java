package com.vk.video.a;

/**
 * Has no members of its own; entry points live on Companion.
 */
public final class VideoAlbumsSheet {
    public static final Companion Companion = new Companion();

    /**
     * Entry points of the video albums sheet.
     */
    public static final class Companion {
    }
}
