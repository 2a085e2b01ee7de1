/*
 * A tab bar can call onScrollToTop on whichever screen implements this interface.
 */
package com.vk.navigation

/** A screen that scrolls to its top when its tab is tapped again; false when it could not. */
interface ScrolledToTop {
    fun onScrollToTop(): Boolean
}
