/*
 * Java serialization of an album also writes its photo, so the photo's class must be serializable
 * too.
 */
package com.vk.dto.common;

import com.vk.dto.photo.Photo;

import java.io.Serializable;

/**
 * A market album with its cover photo.
 */
public class GoodAlbum implements Serializable {
    public int id;
    public int ownerId;
    public Photo photo;
}
