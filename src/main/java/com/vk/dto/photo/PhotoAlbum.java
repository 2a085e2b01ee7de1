package com.vk.dto.photo;

/**
 * A photo album.
 */
public class PhotoAlbum {
}
