/*
 * Holds a paged list of audio attach items and three loading flags, and can round-trip itself
 * through a Serializer. The Serializer constructor must read fields in exactly the order
 * serializeTo() writes them. copyOrDefault() lets the pagination base build an updated state by
 * passing only the fields that change. CREATOR supplies the matching creator for rebuilding
 * instances.
 */
package com.vk.im.ui.components.attaches_history.attaches.model.audio

import com.vk.core.serialize.Serializer
import com.vk.im.ui.components.attaches_history.attaches.pagination.PageLoadingState

data class AudioAttachesState(override val items: List<AudioAttachListItem>, override val loading: Boolean,
        override val pageLoading: Boolean, override val refreshing: Boolean) : PageLoadingState<AudioAttachListItem>(
        items, loading, pageLoading, refreshing) {

    /**
     * The read order must match serializeTo(): list, loading, pageLoading, refreshing. The !! throws if
     * the list reads back null.
     */
    constructor(serializer: Serializer) : this(
            serializer.readArrayList<AudioAttachListItem>(AudioAttachListItem::class.java.classLoader)!!,
            serializer.readBoolean(),
            serializer.readBoolean(),
            serializer.readBoolean())

    /**
     * A null argument keeps the current value, so copyOrDefault(null, true, null, null) keeps the
     * items and sets loading to true. Because of erasure, the as? cast checks only that items is a
     * List, not the type of its elements.
     */
    override fun copyOrDefault(items: List<Any>?, loading: Boolean?, pageLoading: Boolean?,
            refreshing: Boolean?): PageLoadingState<AudioAttachListItem> = copy(@Suppress("UNCHECKED_CAST")
    (items as? List<AudioAttachListItem>) ?: this.items, loading
            ?: this.loading,
            pageLoading ?: this.pageLoading, refreshing ?: this.refreshing)

    /**
     * This write order is the contract for the Serializer constructor; changing one side without
     * the other swaps the flags when read back.
     */
    override fun serializeTo(serializer: Serializer) {
        serializer.writeList(items)
        serializer.writeBoolean(loading)
        serializer.writeBoolean(pageLoading)
        serializer.writeBoolean(refreshing)
    }

    override fun toString(): String {
        return "AudioAttachesState(list=$items, loading=$loading, pageLoading=$pageLoading, refreshing=$refreshing)"
    }

    companion object {

        @JvmField
        val CREATOR: Serializer.Creator<AudioAttachesState> = AudioAttachesStateCreator()
    }
}
