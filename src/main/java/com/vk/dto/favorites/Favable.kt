/*
 * Java classes implement this through isFavorite() and setFavorite(), as VideoFile does.
 */
package com.vk.dto.favorites

/** An item that can be added to bookmarks. */
interface Favable {
    var isFavorite: Boolean
}
