package com.vk.im.engine.internal.a

import android.support.v7.widget.RecyclerView

/**
 * The base hooks do nothing. Subclasses override attach, detach and listener.
 */
open class WebUrlCacheController : RecyclerView.OnScrollListener() {
    open var listener: Listener? = null

    open fun attach(recyclerView: RecyclerView) {}

    open fun detach(recyclerView: RecyclerView) {}

    /** Hears of the web addresses the controller caches. */
    interface Listener
}
