/*
 * Exposes a static sticker referrer lookup that returns a constant string.
 */
package com.vk.im.engine.models.d;

public class StickerReferrer {
    public static String getReferrer(){
        return "";
    }
}
