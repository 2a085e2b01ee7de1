/*
 * Wraps a single HistoryAttach as a serializable list item whose id, validity, equality and hash
 * all come from that attach. serializeTo() writes only the attach, and the internal Serializer
 * constructor reads it back, so the two must change together. CREATOR exposes the matching
 * creator.
 */
package com.vk.im.ui.components.attaches_history.attaches.model.simple

import com.vk.core.serialize.Serializer
import com.vk.im.engine.models.WithId
import com.vk.im.engine.models.attaches.HistoryAttach
import com.vk.im.ui.views.adapter.ListItem

class SimpleAttachListItem
    constructor(val historyAttach: HistoryAttach)
    : Serializer.StreamParcelableAdapter(), WithId, ListItem {

    companion object {

        @JvmField
        val CREATOR: Serializer.Creator<SimpleAttachListItem> = SimpleAttachListItemCreator()
    }

    // Reads the single HistoryAttach that serializeTo() stores; the !! throws if it reads back null.
    internal constructor(s: Serializer) : this(
            s.readStreamParcelable<HistoryAttach>(HistoryAttach::class.java.classLoader)!!
    )

    // getId() and attachId both return the attach's id, so the item's WithId id and its ListItem
    // attachId are always equal.
    override fun getId(): Int = historyAttach.getId()

    override val attachId: Int
        get() = historyAttach.getId()

    // Validity is taken unchanged from the wrapped attach.
    override fun isIdValid(): Boolean = historyAttach.isIdValid()

    // Always builds a new item around the given attach, which is required.
    fun copy(historyAttach: HistoryAttach): SimpleAttachListItem {
        return SimpleAttachListItem(historyAttach)
    }

    override fun equals(other: Any?): Boolean {
        return this === other || other is SimpleAttachListItem && historyAttach == other.historyAttach
    }

    override fun hashCode(): Int {
        return historyAttach.hashCode()
    }

    override fun toString(): String {
        return "SimpleAttachListItem(historyAttach=$historyAttach)"
    }

    override fun serializeTo(serializer: Serializer) {
        serializer.writeStreamParcelable(historyAttach)
    }
}
