package com.vk.video.a;

/**
 * Entry points of the video albums sheet.
 */
public final class VideoAlbumsSheetCompanion {
}
