/*
 * Talks to the fave API methods and mirrors their outcome in the fave_cache table of the app
 * database. Each row there holds a bookmark's key, type name, serialized content and timestamp.
 * toggleFave sends the add or remove call; for a post or video it flips the model's state on
 * success, updates the cache and posts a notice that lists react to. putToCache and the delete
 * calls all go through cacheKey, so a bookmark's row is found again by its type, owner and id.
 */
package com.vk.fave

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.dalsaza.lite.auth.VKAccountManager
import com.dalsaza.lite.data.db.Database
import com.vk.api.base.ApiRequest
import com.dalsaza.lite.R
import com.vk.attachpicker.events.NotificationCenter
import com.vk.core.serialize.Serializer
import com.vk.core.util.ToastUtils
import com.vk.dto.common.VideoFile
import com.vk.dto.favorites.Favable
import com.vk.dto.newsfeed.entries.Post
import com.vk.fave.entities.FaveGetResult
import com.vk.fave.entities.FaveItem
import com.vk.fave.entities.FaveMetaInfo
import com.vk.fave.entities.FavePage
import com.vk.fave.entities.FaveType
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

/**
 * Bookmarks (fave) of the current account, with their cache.
 */
object FaveController {
    /** Bookmarks are kept per account, so they are offered only when signed in. */
    fun isEnabled() = VKAccountManager.getCurrent().isLoggedIn

    /** A page of the cached bookmarks of a type (all types for null), newest first. */
    fun loadCached(type: FaveType?, offset: Int, count: Int): Observable<FaveGetResult> =
            Observable.fromCallable(CacheLoader(type, offset, count)).subscribeOn(Schedulers.io())

    /** Keeps a bookmark in the cache under a key; a second one with that key replaces it. */
    fun putToCache(context: Context, key: String, type: FaveType, item: FaveItem) {
        // The content column holds the item as the bytes Serializer.marshall produces.
        // CONFLICT_REPLACE drops a clashing row before inserting, so writing under an existing key
        // replaces the row.
        Database.getInst(context).writableDatabase.insertWithOnConflict("fave_cache", null, ContentValues().apply {
            put("id", key)
            put("type_content", type.getServerName())
            put("content", Serializer.marshall(item))
            // The timestamp is the item's own value, in the seconds that toggleFave and
            // onFaveStateChanged store.
            put("timestamp", item.timestamp)
        }, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /**
     * Bookmarks or unbookmarks a user or community, a post or a video. The new state is kept in the cache (a video
     * only in the item) and posted as notice 1208 (bookmarked) or 1209 with the item.
     */
    fun toggleFave(context: Context, item: Favable, metaInfo: FaveMetaInfo): Disposable {
        if (item is FavePage) {
            // Pages take their own route. A positive id is a user and a negative one a community
            // sent without its sign, so id −20 goes out as group_id=20. The result is handed to
            // FaveToggleHandler.
            return ApiRequest<JSONObject>(if (item.isFaved) "fave.removePage" else "fave.addPage")
                    .param(if (item.id > 0) "user_id" else "group_id", Math.abs(item.id)).param("ref", metaInfo.ref)
                    .toUiObservable().map { it.optInt("response") == 1 }
                    .subscribe(FaveToggleHandler(item.isFaved, item, context, metaInfo), ErrorLogger)
        }
        // From here on the item must be a Post or a VideoFile, since the casts below admit nothing
        // else.
        val type = typeOf(item)
        val ownerId = if (item is Post) item.ownerId else (item as VideoFile).oid
        val id = if (item is Post) item.postId else (item as VideoFile).vid
        // The API method name comes from the type's server name with its first letter upper-cased,
        // so a name "post" gives fave.addPost or fave.removePost.
        val name = type.getServerName().capitalize()
        return ApiRequest<JSONObject>(if (item.isFavorite) "fave.remove$name" else "fave.add$name")
                .param("owner_id", ownerId).param("id", id).param("ref", metaInfo.ref)
                .toUiObservable().map { it.optInt("response") == 1 }
                .subscribe({ done ->
                    if (!done) return@subscribe ToastUtils.show(R.string.error)
                    // The state flips only after the server answered 1; a failed answer has
                    // already returned with a toast and leaves the model unchanged.
                    item.isFavorite = !item.isFavorite
                    if (!item.isFavorite) {
                        Database.getInst(context).writableDatabase.delete("fave_cache", "id=?", arrayOf(cacheKey(item)))
                    } else if (item is Serializer.StreamParcelable) {
                        // Only a model that can go through a Serializer is cached, since
                        // putToCache marshals it. The new row has no tags, and its timestamp is
                        // the current time in seconds.
                        putToCache(context, FaveItem(type.getServerName(), false, System.currentTimeMillis() / 1000, emptyList(), item))
                    }
                    // The notice is posted after the cache has changed, so a listener that reloads
                    // from the cache sees the new state.
                    NotificationCenter.getInstance().post(if (item.isFavorite) 1208 else 1209, item)
                }, ErrorLogger)
    }

    /**
     * Any Favable other than a page or a post counts as a video.
     */
    private fun typeOf(item: Favable) = when (item) {
        is FavePage -> FaveType.PAGE
        is Post -> FaveType.POST
        else -> FaveType.VIDEO
    }

    /** The cache key of a bookmark's content: its type, owner and id. */
    private fun cacheKey(item: Favable) = when (item) {
        is FavePage -> "page${item.id}"
        is Post -> "post${item.ownerId}_${item.postId}"
        else -> "video${(item as VideoFile).oid}_${item.vid}"
    }

    /** Keeps a bookmark in the cache under its content's key, replacing the one kept before. */
    fun putToCache(context: Context, item: FaveItem) = putToCache(context, cacheKey(item.content), typeOf(item.content), item)

    /** Deletes a tag; [onRemoved] runs once it is gone, a failure posts notice 1200. */
    fun removeTag(tagId: Int, onRemoved: () -> Unit): Disposable =
            ApiRequest<JSONObject>("fave.removeTag").param("id", tagId)
                    .toUiObservable().map { it.optInt("response") == 1 }
                    .subscribe(RemoveTagResultHandler(onRemoved), RemoveTagErrorHandler)

    /** The cache follows a page's new state: a bookmarked page is kept, an unbookmarked one dropped. */
    fun onFaveStateChanged(context: Context, page: FavePage, isFave: Boolean, metaInfo: FaveMetaInfo) {
        // Uses the same cacheKey as toggleFave, so a page changed here and one toggled there share
        // a single row.
        if (isFave) {
            putToCache(context, FaveItem(FaveType.PAGE.getServerName(), false, System.currentTimeMillis() / 1000, emptyList(), page))
        } else {
            Database.getInst(context).writableDatabase.delete("fave_cache", "id=?", arrayOf(cacheKey(page)))
        }
    }
}
