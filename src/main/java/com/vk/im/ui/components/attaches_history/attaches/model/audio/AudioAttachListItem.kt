/*
 * Wraps a HistoryAttach as a serializable list row; its id, equality and hash all come from that
 * attach.
 */
package com.vk.im.ui.components.attaches_history.attaches.model.audio

import com.vk.core.serialize.Serializer
import com.vk.im.engine.models.attaches.HistoryAttach
import com.vk.im.ui.views.adapter.ListItem

/** An audio attach of the history list. */
class AudioAttachListItem(val historyAttach: HistoryAttach) : Serializer.StreamParcelableAdapter(), ListItem {
    /**
     * Reads back what serializeTo writes; !! throws if the attach read is null.
     */
    constructor(s: Serializer) : this(s.readStreamParcelable<HistoryAttach>(HistoryAttach::class.java.classLoader)!!)

    override val attachId: Int
        get() = historyAttach.getId()

    override fun serializeTo(s: Serializer) = s.writeStreamParcelable(historyAttach)

    override fun equals(other: Any?) = other is AudioAttachListItem && historyAttach == other.historyAttach

    override fun hashCode() = historyAttach.hashCode()

    companion object {
        // Exposed as a static field for Java and built by AudioAttachListItemCreator.
        @JvmField
        val CREATOR: Serializer.Creator<AudioAttachListItem> = AudioAttachListItemCreator()
    }
}

class AudioAttachesStateCreator : Serializer.Creator<AudioAttachesState>() {
    /**
     * Rebuilds a state through its Serializer constructor; newArray gives an array of nulls of the
     * size asked for.
     */
    override fun createFromSerializer(s: Serializer) = AudioAttachesState(s)

    override fun newArray(size: Int) = arrayOfNulls<AudioAttachesState>(size)
}

/** What the player does with a track: its id, -1 for none. */
abstract class AudioTrackState(val id: Int)
