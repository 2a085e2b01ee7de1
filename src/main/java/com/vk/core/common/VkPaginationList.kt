/*
 * Pairs a page of items with its total and hasMore flag, serializable through Serializer with
 * PaginationListSerializer as its creator.
 */
package com.vk.core.common

import com.vk.core.serialize.Serializer

/**
 * One page of a paginated list: the items, the total count and whether more pages follow.
 */
class VkPaginationList<T>(val list: ArrayList<T>, val total: Int, val hasMore: Boolean) : Serializer.StreamParcelableAdapter() {

    /**
     * PaginationListSerializer must read in this order: list, total, hasMore.
     */
    override fun serializeTo(s: Serializer) {
        s.writeList(list)
        s.writeInt(total)
        s.writeBoolean(hasMore)
    }

    companion object {
        @JvmField
        val CREATOR = PaginationListSerializer()
    }
}
