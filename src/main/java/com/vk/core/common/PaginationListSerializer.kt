/*
 * Rebuilds a VkPaginationList from a Serializer by reading, in order, an item list, an int and a
 * boolean; the writer must emit fields in that same order. A missing list becomes empty.
 */
package com.vk.core.common

import com.vk.core.serialize.Serializer
import java.util.ArrayList

public class PaginationListSerializer : Serializer.Creator<Serializer.StreamParcelable>() {
    override fun createFromSerializer(s: Serializer): Serializer.StreamParcelable {
        return VkPaginationList<Serializer.StreamParcelable>(
            s.readArrayList<Serializer.StreamParcelable>(Serializer.StreamParcelable::class.java.classLoader) ?: ArrayList(),
            s.readInt(),
            s.readBoolean()
        )
    }

    override fun newArray(size: Int): Array<Serializer.StreamParcelable?> {
        return arrayOfNulls<Serializer.StreamParcelable>(size)
    }
}
