/*
 * Writes a SparseArray as its size followed by key and model pairs, and reads it back in that
 * order.
 */
package com.vk.core.extensions

import android.util.SparseArray
import com.vk.core.serialize.Serializer

/**
 * Serializer helpers for the collections it has no methods for.
 */
object SerializerExt {
    /** Writes the size (-1 for null), then each key and model. */
    fun <T : Serializer.StreamParcelable> writeSparseArray(s: Serializer, array: SparseArray<T>?) {
        // -1 tells null apart from an empty array, which writes 0; {5: a, 9: b} writes 2, 5, a, 9,
        // b.
        s.writeInt(array?.size() ?: -1)
        if (array != null) for (i in 0 until array.size()) {
            s.writeInt(array.keyAt(i))
            s.writeStreamParcelable(array.valueAt(i))
        }
    }

    fun <T : Serializer.StreamParcelable> readSparseArray(s: Serializer, loader: ClassLoader?): SparseArray<T>? {
        val size = s.readInt()
        // Any negative size reads as null.
        if (size < 0) return null
        val array = SparseArray<T>(size)
        for (i in 0 until size) array.put(s.readInt(), s.readStreamParcelable(loader))
        return array
    }
}
