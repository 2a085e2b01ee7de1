/*
 * Loads bitmaps over HTTP with OkHttp into a process-wide LRU memory cache keyed by the address
 * string. Plain loads go through the cache; processed loads always fetch again.
 */
package com.vk.imageloader

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.LruCache
import com.facebook.imagepipeline.request.BasePostprocessor
import io.reactivex.Observable
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

/**
 * Fetches pictures over HTTP and keeps the decoded bitmaps in memory by address.
 */
object VKImageLoader {
    private val client = OkHttpClient()
    /**
     * The 16 MiB limit counts bitmap bytes: a 1024 by 1024 ARGB_8888 bitmap takes 4 MiB, so four
     * of them fit before the least recently used one is evicted.
     */
    private val cache = object : LruCache<String, Bitmap>(16 * 1024 * 1024) {
        override fun sizeOf(key: String, value: Bitmap) = value.byteCount
    }

    fun isInCache(url: String?): Boolean = url != null && cache.get(url) != null

    fun getCachedBitmap(url: String?): Bitmap? = url?.let { cache.get(it) }

    /** Emits the decoded bitmap, from memory when there, else fetched (on the caller's scheduler). */
    fun loadBitmap(uri: Uri): Observable<Bitmap> = Observable.fromCallable {
        getCachedBitmap(uri.toString()) ?: fetch(uri).also { cache.put(uri.toString(), it) }
    }

    /** Emits a processed copy of the fetched bitmap (such as a blurred preview). */
    fun loadProcessedBitmap(uri: Uri, processor: BasePostprocessor): Observable<Bitmap> = Observable.fromCallable {
        // The copy is mutable, so the processor can write into it, and it is not put in the cache.
        fetch(uri).copy(Bitmap.Config.ARGB_8888, true).also { processor.process(it) }
    }

    private fun fetch(uri: Uri): Bitmap {
        client.newCall(Request.Builder().url(uri.toString()).build()).execute().use { response ->
            val bytes = response.body()?.bytes()
            // A failed status or a missing body throws, and the Observable emits that exception as
            // its error.
            if (!response.isSuccessful || bytes == null) throw IOException("HTTP ${response.code()} for $uri")
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: throw IOException("not an image: $uri")
        }
    }
}
