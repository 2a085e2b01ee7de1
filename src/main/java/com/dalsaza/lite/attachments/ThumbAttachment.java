/*
 * Lets callers get an attachment's thumbnail URL without knowing its concrete type.
 */
package com.dalsaza.lite.attachments;

/**
 * An attachment with a thumbnail.
 */
public interface ThumbAttachment {
    String getThumbUrl();
}
