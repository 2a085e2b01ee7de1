package com.vk.lists

import io.reactivex.Observable

/**
 * Pages a list through its data provider: reload asks for the first page, loadNext for the page at nextOffset.
 */
class PaginationHelper(provider: OffsetDataProvider<*>, val pageSize: Int) {
    @Suppress("UNCHECKED_CAST")
    private val provider = provider as OffsetDataProvider<Any?>

    /** The list's item count so far; the provider's consumer moves it. */
    var nextOffset = 0

    fun reload() {
        provider.onNewData(provider.reload(this, false), true, this)
    }

    fun loadNext() {
        provider.onNewData(provider.loadNext(nextOffset, this), false, this)
    }

    interface OffsetDataProvider<T> {
        fun loadNext(offset: Int, paginationHelper: PaginationHelper?): Observable<T>?

        fun reload(paginationHelper: PaginationHelper?, isPullToRefresh: Boolean): Observable<T>?

        fun onNewData(observable: Observable<T>?, isReload: Boolean, paginationHelper: PaginationHelper?)
    }

    /** A provider of pages marked by the answer's next-from key. */
    interface PagedDataProvider<T>
}
