package com.vk.video.a;

/**
 * Has no members of its own; entry points live on Companion.
 */
public final class VideoAlbumsSheet {
    public static final VideoAlbumsSheetCompanion Companion = new VideoAlbumsSheetCompanion();
}
