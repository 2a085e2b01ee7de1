/*
 * Stored as its URL alone: serializeTo writes the string and CREATOR reads it back into a new
 * AwayLink, and a null read throws.
 */
package com.vk.common.links

import com.vk.core.serialize.Serializer

/**
 * A link that leads out of the app.
 */
class AwayLink(val url: String) : Serializer.StreamParcelableAdapter() {
    override fun serializeTo(s: Serializer) = s.writeString(url)

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<AwayLink>() {
            override fun createFromSerializer(s: Serializer) = AwayLink(s.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<AwayLink>(size)
        }
    }
}
