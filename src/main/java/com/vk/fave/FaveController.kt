package com.vk.fave

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.dalsaza.lite.auth.VKAccountManager
import com.dalsaza.lite.data.db.Database
import com.vk.api.base.ApiRequest
import com.vk.core.serialize.Serializer
import com.vk.dto.common.VideoFile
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
    fun isEnabled() = VKAccountManager.getCurrent().isReal

    /** A page of the cached bookmarks of a type (all types for null), newest first. */
    fun loadCached(type: FaveType?, offset: Int, count: Int): Observable<FaveGetResult> =
            Observable.fromCallable(CacheLoader(type, offset, count)).subscribeOn(Schedulers.io())

    /** Keeps a bookmark in the cache under a key; a second one with that key replaces it. */
    fun putToCache(context: Context, key: String, type: FaveType, item: FaveItem) {
        Database.getInst(context).writableDatabase.insertWithOnConflict("fave_cache", null, ContentValues().apply {
            put("id", key)
            put("type_content", type.getServerName())
            put("content", Serializer.marshall(item))
            put("timestamp", item.timestamp)
        }, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /** Bookmarks or unbookmarks a user or community; the handler reports the new state. */
    fun toggleFave(context: Context, page: FavePage, metaInfo: FaveMetaInfo): Disposable =
            ApiRequest<JSONObject>(if (page.isFaved) "fave.removePage" else "fave.addPage")
                    .param(if (page.id > 0) "user_id" else "group_id", Math.abs(page.id)).param("ref", metaInfo.ref)
                    .toUiObservable().map { it.optInt("response") == 1 }
                    .subscribe(FaveToggleHandler(page.isFaved, page, context, metaInfo), ErrorLogger)

    /** Bookmarks or unbookmarks a video; it keeps its new state. */
    fun toggleFave(video: VideoFile): Disposable =
            ApiRequest<JSONObject>(if (video.isFavorite) "fave.removeVideo" else "fave.addVideo")
                    .param("owner_id", video.oid).param("id", video.vid)
                    .toUiObservable().map { it.optInt("response") == 1 }
                    .subscribe({ if (it) video.isFavorite = !video.isFavorite }, ErrorLogger)

    /** Deletes a tag; [onRemoved] runs once it is gone, a failure posts notice 1200. */
    fun removeTag(tagId: Int, onRemoved: () -> Unit): Disposable =
            ApiRequest<JSONObject>("fave.removeTag").param("id", tagId)
                    .toUiObservable().map { it.optInt("response") == 1 }
                    .subscribe(RemoveTagResultHandler(onRemoved), RemoveTagErrorHandler)

    /** The cache follows a page's new state: a bookmarked page is kept, an unbookmarked one dropped. */
    fun onFaveStateChanged(context: Context, page: FavePage, isFave: Boolean, metaInfo: FaveMetaInfo) {
        val key = "page${page.id}"
        if (isFave) {
            putToCache(context, key, FaveType.PAGE, FaveItem(FaveType.PAGE.getServerName(), false, System.currentTimeMillis() / 1000, emptyList(), page))
        } else {
            Database.getInst(context).writableDatabase.delete("fave_cache", "id=?", arrayOf(key))
        }
    }
}
