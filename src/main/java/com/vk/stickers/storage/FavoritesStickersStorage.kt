/*
 * Keeps the favourite stickers list in memory, in a serializer cache and in step with the server.
 * Every change goes through updatesSubject. The init subscription copies each published list into
 * favorites, so getFavorites returns the last list published. Adding or removing a sticker edits a
 * copy of the list, then publishes and caches that copy before the server request is sent, and
 * does not wait for the request's result. loadFavorites replaces the list with the server's,
 * restoreFavorites with the cached one. Request subscriptions are held in disposables until
 * dispose.
 */
package com.vk.stickers.storage

import com.vk.common.cache.SerializerCache
import com.vk.core.util.RxUtil
import com.vk.dto.stickers.StickerItem
import com.dalsaza.lite.api.stickers.AddStickersToFavorite
import com.dalsaza.lite.api.stickers.GetFavoriteStickers
import com.dalsaza.lite.api.stickers.RemoveStickersFromFavorite
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject

class FavoritesStickersStorage : BaseStickersStorage {

    /**
     * Being a PublishSubject, it replays nothing, so a new observer only sees lists published
     * after it subscribes; getFavorites gives the current one.
     */
    private val updatesSubject: PublishSubject<List<StickerItem>> = PublishSubject.create()
    private val disposables = CompositeDisposable()

    /**
     * It is replaced, not edited, whenever a list is published.
     */
    private var favorites: List<StickerItem> = ArrayList()
    private val maxSize = 20

    init {
        // Keeps the local copy in sync with every published list
        disposables.add(updatesSubject.subscribe(Consumer { favorites = it }))
    }

    private fun updateFavorites(item: StickerItem, remove: Boolean) {
        // Copying first leaves the list already handed out by getFavorites or to observers
        // unchanged.
        val updated = ArrayList<StickerItem>()
        updated.addAll(favorites)
        if (remove) {
            // Removal matches by equals; an absent item leaves the list as it was, but it is still
            // published and cached.
            updated.remove(item)
        } else {
            // Newest first: a sticker already there moves to the front. With maxSize 20, adding to a
            // full list drops the 21st entry.
            updated.remove(item)
            updated.add(0, item)
            // Drops the oldest entries beyond the limit
            while (updated.size > maxSize) {
                updated.removeAt(updated.size - 1)
            }
        }
        updatesSubject.onNext(updated)
        writeToCache(updated)
    }

    private fun writeToCache(items: List<StickerItem>) {
        // restoreFavorites reads the same key, so the two must stay equal.
        SerializerCache.putList("stickers_favorites_list_v1", items)
    }

    override fun observeFavorites(): Observable<List<StickerItem>> {
        return updatesSubject
    }

    override fun addFavorite(item: StickerItem) {
        updateFavorites(item, false)
        disposables.add(AddStickersToFavorite(item.id).toBooleanRequest().toObservable().subscribe(Consumer { }, RxUtil.errorLogger()))
    }

    override fun loadFavorites(callback: () -> Unit) {
        // The callback runs only on success, after the server list has been published and cached;
        // an error is only logged.
        disposables.add(GetFavoriteStickers().toObservable().subscribe(Consumer { response ->
            updatesSubject.onNext(response)
            writeToCache(response)
            callback.invoke()
        }, RxUtil.errorLogger()))
    }

    override fun getFavorites(): List<StickerItem> = favorites

    override fun removeFavorite(item: StickerItem) {
        updateFavorites(item, true)
        disposables.add(RemoveStickersFromFavorite(item.id).toBooleanRequest().toObservable().subscribe(BooleanNoOpConsumer, RxUtil.errorLogger()))
    }

    override fun restoreFavorites() {
        SerializerCache.read<StickerItem>("stickers_favorites_list_v1").subscribe(Consumer { updatesSubject.onNext(it) }, RxUtil.errorLogger())
    }

    override fun dispose() {
        disposables.dispose()
    }

    companion object {}

}
