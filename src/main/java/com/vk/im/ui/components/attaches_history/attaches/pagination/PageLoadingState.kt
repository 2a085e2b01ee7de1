package com.vk.im.ui.components.attaches_history.attaches.pagination

import com.vk.core.serialize.Serializer

/** A paged list's state: its items, whether the first load, a next page's load or a refresh runs. */
abstract class PageLoadingState<T>(
        open val items: List<T>,
        open val loading: Boolean,
        open val pageLoading: Boolean,
        open val refreshing: Boolean) : Serializer.StreamParcelableAdapter() {

    /** A copy with the values given; a null keeps the current value. */
    abstract fun copyOrDefault(items: List<Any>?, loading: Boolean?, pageLoading: Boolean?, refreshing: Boolean?): PageLoadingState<T>
}
