/*
 * Lets views get a picture from any attachment type through one preview address getter.
 */
package com.dalsaza.lite.attachments;

/**
 * An attachment shown as an image.
 */
public interface ImageAttachment {
    String getPreviewUrl();
}
