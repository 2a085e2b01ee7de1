/*
 * A serializable button action. serializeTo writes type then url, and CREATOR reads them back in
 * that order.
 */
package com.dalsaza.lite.api

import com.vk.core.serialize.Serializer

/**
 * What a card's button does: its action type and, for links, the url.
 */
class ButtonAction(val type: String, val url: String?) : Serializer.StreamParcelableAdapter() {
    override fun serializeTo(s: Serializer) {
        s.writeString(type)
        s.writeString(url)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<ButtonAction>() {
            // type must have been written as non-null, because !! throws NullPointerException on a
            // null read. url may stay null.
            override fun createFromSerializer(s: Serializer) = ButtonAction(s.readString()!!, s.readString())

            override fun newArray(size: Int) = arrayOfNulls<ButtonAction>(size)
        }
    }
}
