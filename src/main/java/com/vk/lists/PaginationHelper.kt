/*
 * Keeps the next offset, the total and a loading flag. reload resets them, and loadNext asks for
 * the page at nextOffset only when nothing is loading and more remain. Each request goes back to
 * the provider through onNewData, switched to the main thread, so the flag and the view update.
 */
package com.vk.lists

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Loads a list page by page into a paginated view: the first page when built and on [reload], the next one when the
 * view nears its end. The provider subscribes to each page and reports the next offset and the total count.
 */
class PaginationHelper private constructor(private val provider: OffsetDataProvider<Any?>, private val pageSize: Int,
                                           private val view: AbstractPaginatedView?) {
    /** A helper that no list view shows: its owner asks for pages itself. */
    @Suppress("UNCHECKED_CAST")
    constructor(provider: OffsetDataProvider<*>, pageSize: Int) : this(provider as OffsetDataProvider<Any?>, pageSize, null)

    /** The offset of the next page; the provider moves it as pages come. */
    var nextOffset = 0
    /**
     * Unknown until setTotal is called, so hasMore stays true until the provider reports a count.
     */
    private var total = Int.MAX_VALUE
    private var loading = false

    interface OffsetDataProvider<T> {
        fun loadNext(offset: Int, paginationHelper: PaginationHelper?): Observable<T>?

        fun reload(paginationHelper: PaginationHelper?, isPullToRefresh: Boolean): Observable<T>?

        fun onNewData(observable: Observable<T>?, isReload: Boolean, paginationHelper: PaginationHelper?)
    }

    /** A provider of pages marked by the answer's next-from key. */
    interface PagedDataProvider<T>

    class PaginationHelperBuilder(private val provider: OffsetDataProvider<*>) {
        private var pageSize = 30

        fun setPageSize(pageSize: Int) = apply { this.pageSize = pageSize }

        @Suppress("UNCHECKED_CAST")
        fun build(view: AbstractPaginatedView): PaginationHelper {
            val helper = PaginationHelper(provider as OffsetDataProvider<Any?>, pageSize, view)
            // Set before reload, so the error view and pull-to-refresh can find the helper; reload
            // then resets the view to loading and requests the first page at once.
            view.helper = helper
            helper.reload()
            return helper
        }
    }

    fun getPageSize() = pageSize

    fun setTotal(count: Int) {
        total = count
    }

    fun isLoading() = loading

    /**
     * Offset 60 with a total of 75 has more; offset 90 with a total of 75 has none.
     */
    fun hasMore() = nextOffset < total

    @JvmOverloads
    fun reload(isPullToRefresh: Boolean = false) {
        nextOffset = 0
        total = Int.MAX_VALUE
        view?.reset()
        load(provider.reload(this, isPullToRefresh), true)
    }

    fun loadNext() {
        // Keeps two pages from loading at once, for example when several scroll events arrive near
        // the end.
        if (!loading && hasMore()) load(provider.loadNext(nextOffset, this), false)
    }

    /** The view shows the list (or the empty view) after the provider took the page, the error view on an error. */
    private fun load(observable: Observable<Any?>?, isReload: Boolean) {
        // A null observable leaves the flag false, and the provider still receives the null.
        loading = observable != null
        // doAfterNext runs after the provider's observer has taken the page, so showData sees the
        // new items; each emission clears the flag.
        provider.onNewData(observable?.observeOn(AndroidSchedulers.mainThread())
                ?.doAfterNext { loading = false; view?.showData() }
                ?.doOnError { loading = false; view?.showError(it, null) }, isReload, this)
    }

    companion object {
        @JvmStatic
        fun createWithOffset(provider: OffsetDataProvider<*>) = PaginationHelperBuilder(provider)
    }
}
