/*
 * A bookmark label that goes through the serializer stream: serializeTo writes id then name, and
 * CREATOR reads them in the same order, so a new field has to be added to both.
 */
package com.vk.fave.entities

import com.vk.core.serialize.Serializer

/** A label the user puts on bookmarks. */
class FaveTag(val id: Int, val name: String?) : Serializer.StreamParcelableAdapter() {
    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<FaveTag>() {
            override fun createFromSerializer(s: Serializer) = FaveTag(s.readInt(), s.readString())

            override fun newArray(size: Int) = arrayOfNulls<FaveTag>(size)
        }
    }
}
