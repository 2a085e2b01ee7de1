/*
 * Holds one row of a dialog's attachment list and streams it through Serializer. serializeTo
 * writes id, title and url, and CREATOR reads them back in that same order.
 */
package com.vk.im.engine.models.attaches

import com.vk.core.serialize.Serializer
import com.vk.im.engine.models.WithId

/** An attach of a dialog's history, as its attaches list shows it: a title and an address. */
data class HistoryAttach(private val id: Int, val title: String, val url: String) : Serializer.StreamParcelable, WithId {
    override fun getId() = id

    /**
     * Zero or negative ids count as invalid, such as a url hash used in place of a missing id.
     */
    override fun isIdValid() = id > 0

    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeString(title)
        s.writeString(url)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<HistoryAttach>() {
            override fun createFromSerializer(s: Serializer) = HistoryAttach(s.readInt(), s.readString()!!, s.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<HistoryAttach>(size)
        }
    }
}
