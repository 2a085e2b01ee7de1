/*
 * Holds a paged list of simple attach items with the loading, page-loading and refreshing flags.
 * It writes itself to a Serializer in a fixed order that the Serializer constructor reads back.
 * copyOrDefault() lets the pagination base build an updated state by passing only the fields that
 * change. The hand-written copy, equals and hashCode all cover the same four fields.
 */
package com.vk.im.ui.components.attaches_history.attaches.model.simple

import com.vk.core.serialize.Serializer
import com.vk.im.ui.components.attaches_history.attaches.pagination.PageLoadingState

class SimpleAttachesState(override val items: List<SimpleAttachListItem>
                          , override val loading: Boolean, override val pageLoading: Boolean, override val refreshing: Boolean)
    : PageLoadingState<SimpleAttachListItem>(items, loading, pageLoading, refreshing) {

    /**
     * Fields are read in the same order serializeTo() stores them: list, loading, pageLoading,
     * refreshing. The !! throws if the list reads back null.
     */
    constructor(s: Serializer) : this(
            s.readArrayList<SimpleAttachListItem>(SimpleAttachListItem::class.java.classLoader)!!,
            s.readBoolean(),
            s.readBoolean(),
            s.readBoolean()
    )

    /**
     * Every argument has a default, so copy(loading = true) keeps the items and the other two
     * flags unchanged.
     */
    fun copy(
            items: List<SimpleAttachListItem> = this.items,
            loading: Boolean = this.loading,
            pageLoading: Boolean = this.pageLoading,
            refreshing: Boolean = this.refreshing
    ) = SimpleAttachesState(items, loading, pageLoading, refreshing)

    /**
     * A null argument keeps the current value, and because the erased cast checks only for List,
     * any non-List items also fall back to this.items. Example: copyOrDefault(null, null, true,
     * null) returns the same items with pageLoading set to true.
     */
    @Suppress("UNCHECKED_CAST")
    override fun copyOrDefault(items: List<Any>?, loading: Boolean?, pageLoading: Boolean?, refreshing: Boolean?): SimpleAttachesState {
        return copy(
                items = items as? List<SimpleAttachListItem> ?: this.items,
                loading = loading ?: this.loading,
                pageLoading = pageLoading ?: this.pageLoading,
                refreshing = refreshing ?: this.refreshing)
    }

    /**
     * The Serializer constructor reads in exactly this order; reordering either side without the
     * other swaps the flags on read.
     */
    override fun serializeTo(s: Serializer) {
        s.writeList(items)
        s.writeBoolean(loading)
        s.writeBoolean(pageLoading)
        s.writeBoolean(refreshing)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SimpleAttachesState) return false

        if (items != other.items) return false
        if (loading != other.loading) return false
        if (pageLoading != other.pageLoading) return false
        if (refreshing != other.refreshing) return false

        return true
    }

    /**
     * Folds the fields in equals() order with multiplier 31, counting each flag as 1 or 0.
     * Example: an empty list (hash 1) with only loading true gives ((1*31+1)*31+0)*31+0 = 30752.
     */
    override fun hashCode(): Int {
        var result = items.hashCode()
        result = 31 * result + (if (loading) 1 else 0)
        result = 31 * result + (if (pageLoading) 1 else 0)
        result = 31 * result + (if (refreshing) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "SimpleAttachesState(list=$items, loading=$loading, pageLoading=$pageLoading, refreshing=$refreshing)"
    }

    companion object {

        @JvmField
        val CREATOR: Serializer.Creator<SimpleAttachesState> = SimpleAttachesStateCreator()
    }
}
