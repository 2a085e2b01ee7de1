package com.vk.common.cache

import com.vk.core.serialize.Serializer
import com.vk.core.util.AppContextHolder
import io.reactivex.Observable
import java.io.File

/**
 * Lists of models kept through the Serializer in the app's cache folder, one file a key.
 */
object SerializerCache {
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

    private fun file(key: String) = File(AppContextHolder.context.cacheDir, key)

    fun write(key: String, items: List<Serializer.StreamParcelable>) {
        file(key).writeBytes(Serializer.marshall(Items(items)))
    }

    /** The list stored under the key, empty when there is none. */
    @Suppress("UNCHECKED_CAST")
    fun <T> read(key: String): Observable<List<T>> = Observable.fromCallable {
        val file = file(key)
        if (file.exists()) Serializer.unmarshall<Items>(file.readBytes(), null).items as List<T> else emptyList()
    }

    fun remove(key: String) {
        file(key).delete()
    }
}
