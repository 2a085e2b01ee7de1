/*
 * An album reuses PhotoAttachment's storage and layout, with its cover as the photo.
 */
package com.dalsaza.lite.attachments;

import com.vk.dto.photo.Photo;

/**
 * A photo album, shown by its cover photo.
 */
public class AlbumAttachment extends PhotoAttachment {
    public AlbumAttachment(Photo cover) {
        super(cover);
    }
}
