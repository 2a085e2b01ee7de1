/*
 * Stores each key as one file under cache/serializer_cache, named by the URL-encoded key and
 * holding the Serializer bytes of one model; lists are wrapped in Items to fit this shape. put
 * writes on the caller's thread, load reads on an IO thread and delivers on the main thread, and
 * read runs wherever it is subscribed.
 */
package com.vk.common.cache

import com.vk.core.serialize.Serializer
import com.vk.core.util.AppContextHolder
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.net.URLEncoder

/**
 * Keeps models by key in files of the app's cache folder, so that they outlive the screen that saved them.
 */
object SerializerCache {
    /**
     * Lets a list of models be stored as one StreamParcelable, and its CREATOR rebuilds the list.
     */
    internal class Items(val items: List<Serializer.StreamParcelable>) : Serializer.StreamParcelable {
        override fun serializeTo(s: Serializer) = s.writeStreamParcelableList(items)

        companion object {
            @JvmField
            val CREATOR = object : Serializer.Creator<Items>() {
                override fun createFromSerializer(s: Serializer) = Items(s.readStreamParcelableArrayList(null)!!)

                override fun newArray(size: Int) = arrayOfNulls<Items>(size)
            }
        }
    }

    private fun file(key: String) =
        File(File(AppContextHolder.context.cacheDir, "serializer_cache").apply { mkdirs() }, URLEncoder.encode(key, "UTF-8"))

    /** Writes beside the file and then renames, so that a reader never sees a half-written model. */
    fun put(key: String, value: Serializer.StreamParcelable) {
        val file = file(key)
        // The temp file sits in the same folder, so the rename stays on one file system.
        val temp = File.createTempFile(file.name, null, file.parentFile)
        temp.writeBytes(Serializer.marshall(value))
        temp.renameTo(file)
    }

    /** The model saved under the key, on the main thread; empty when there is none. */
    inline fun <reified T : Serializer.StreamParcelable> load(key: String, remove: Boolean): Maybe<T> =
        load(key, remove, T::class.java)

    fun <T : Serializer.StreamParcelable> load(key: String, remove: Boolean, type: Class<T>): Maybe<T> =
        Maybe.fromCallable<T> {
            val file = file(key)
            // A missing file yields null, which fromCallable turns into an empty Maybe.
            if (!file.exists()) return@fromCallable null
            val bytes = file.readBytes()
            // The bytes are already in memory when the file is deleted, so the model is still
            // returned.
            if (remove) file.delete()
            Serializer.unmarshall<T>(bytes, type.classLoader)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /** Keeps a list of models under the key. */
    fun write(key: String, items: List<Serializer.StreamParcelable>) = put(key, Items(items))

    fun putList(key: String, items: List<Serializer.StreamParcelable>) = write(key, items)

    /** The list kept under the key, on the calling thread; empty when there is none. */
    @Suppress("UNCHECKED_CAST")
    fun <T> read(key: String): Observable<List<T>> = Observable.fromCallable {
        val file = file(key)
        // The cast is unchecked, so a wrong T only fails when an element is used.
        if (file.exists()) Serializer.unmarshall<Items>(file.readBytes(), null).items as List<T> else emptyList()
    }

    fun remove(key: String) {
        file(key).delete()
    }
}
