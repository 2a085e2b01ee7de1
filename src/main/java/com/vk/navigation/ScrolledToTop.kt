package com.vk.navigation

/** A screen that can bring its content back to the top (a second tap on its tab). */
interface ScrolledToTop {
    fun scrollToTop(): Boolean
}
