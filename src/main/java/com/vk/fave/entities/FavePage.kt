/*
 * A bookmarked page that goes through the serializer stream: serializeTo writes id, name and
 * isFaved, and CREATOR reads them back in that same order, so the two must change together.
 */
package com.vk.fave.entities

import com.vk.core.serialize.Serializer
import com.vk.dto.favorites.Favable

/** A bookmarked user (positive id) or community (negative id). */
data class FavePage(val id: Int, val name: String?, val isFaved: Boolean) : Serializer.StreamParcelableAdapter(), Favable {
    /**
     * Starts out as isFaved and can change later; as a body property it takes no part in the data
     * class's equals, hashCode or copy.
     */
    override var isFavorite = isFaved

    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeString(name)
        s.writeBoolean(isFaved)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<FavePage>() {
            override fun createFromSerializer(s: Serializer) = FavePage(s.readInt(), s.readString(), s.readBoolean())

            override fun newArray(size: Int) = arrayOfNulls<FavePage>(size)
        }
    }
}
