/*
 * Declares a favourites list that callers read directly or observe as a stream. They change it one
 * sticker at a time, fill it from storage, and release it with dispose.
 */
package com.vk.stickers.storage

import com.vk.dto.stickers.StickerItem
import io.reactivex.Observable

/**
 * A list of stickers kept in the cache and on the server.
 */
interface BaseStickersStorage {
    fun observeFavorites(): Observable<List<StickerItem>>

    fun addFavorite(item: StickerItem)

    fun loadFavorites(callback: () -> Unit)

    fun getFavorites(): List<StickerItem>

    fun removeFavorite(item: StickerItem)

    fun restoreFavorites()

    fun dispose()
}
