/*
 * Enumerates the three content kinds: story, photo and video.
 */
package com.vk.cameraui;

public enum ContentType {
        STORY,
        PHOTO,
        VIDEO
    }
