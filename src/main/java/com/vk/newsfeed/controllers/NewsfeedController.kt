/*
 * Keeps one loaded feed page per source id in memory and lets posting code insert or remove posts
 * in those pages. Every change ends in refresh, which re-sorts that page and then posts the source
 * id to updates on the main thread. load stores the page in doOnNext, so it is kept before the
 * response consumer runs.
 */
package com.vk.newsfeed.controllers

import android.os.Handler
import android.os.Looper
import android.util.SparseArray
import com.dalsaza.lite.api.newsfeed.NewsfeedGet
import com.vk.attachpicker.events.NotificationCenter
import com.vk.core.util.RxUtil
import com.vk.dto.newsfeed.entries.Post
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

object NewsfeedController {
    /** The notices of the feed's items, by id (120: open a poll attachment). */
    @JvmStatic
    fun getEventBus() = NotificationCenter.getInstance()

    /**
     * Keyed by source id; add and remove use the post's owner id as the source id.
     */
    private val pages = SparseArray<NewsfeedGet.Response>()
    private val handler = Handler(Looper.getMainLooper())

    /** Emits the source id of each refreshed feed. */
    val updates: PublishSubject<Int> = PublishSubject.create()

    fun get(sourceId: Int): NewsfeedGet.Response? = pages.get(sourceId)

    /** Loads a page of the source; once kept, the source is refreshed. */
    fun load(sourceId: Int, request: NewsfeedGet): Disposable = request.toUiObservable()
            .doOnNext { pages.put(sourceId, it) }
            .subscribe(NewsfeedResponseConsumer<Any>(sourceId), RxUtil.errorConsumer())

    /** Shows a post in the feed of its owner, when that feed is kept. */
    fun add(post: Post) {
        // When no page is kept for that owner, nothing is added, but refresh still emits the id.
        pages.get(post.ownerId)?.items?.add(post)
        refresh(post.ownerId)
    }

    fun remove(post: Post) {
        pages.get(post.ownerId)?.items?.remove(post)
        refresh(post.ownerId)
    }

    /** Puts the posts still being published first and, after delay ms, tells the screens of the source. */
    @JvmOverloads
    fun refresh(sourceId: Int, delay: Long = 0L) {
        pages.get(sourceId)?.items?.sortWith(PostOrderComparator())
        // Posted to the handler even with zero delay, so the emission always comes on a later
        // main-loop turn, after the caller returns.
        handler.postDelayed({ updates.onNext(sourceId) }, delay)
    }
}
