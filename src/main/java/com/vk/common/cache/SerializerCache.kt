package com.vk.common.cache

import com.vk.core.serialize.Serializer
import com.vk.core.util.AppContextHolder
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.net.URLEncoder

/**
 * Keeps models by key in files of the app's cache folder, so that they outlive the screen that saved them.
 */
object SerializerCache {

    private fun file(key: String) =
        File(File(AppContextHolder.context.cacheDir, "serializer_cache").apply { mkdirs() }, URLEncoder.encode(key, "UTF-8"))

    fun put(key: String, value: Serializer.StreamParcelable) {
        file(key).writeBytes(Serializer.marshall(value))
    }

    /** The model saved under the key, on the main thread; empty when there is none. */
    inline fun <reified T : Serializer.StreamParcelable> load(key: String, remove: Boolean): Maybe<T> =
        load(key, remove, T::class.java)

    fun <T : Serializer.StreamParcelable> load(key: String, remove: Boolean, type: Class<T>): Maybe<T> =
        Maybe.fromCallable<T> {
            val file = file(key)
            if (!file.exists()) return@fromCallable null
            val bytes = file.readBytes()
            if (remove) file.delete()
            Serializer.unmarshall<T>(bytes, type.classLoader)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
