package com.vk.fave

import com.dalsaza.lite.auth.VKAccountManager

/**
 * Bookmarks (fave) of the current account.
 */
object FaveController {
    /** Bookmarks are kept per account, so they are offered only when signed in. */
    fun isEnabled() = VKAccountManager.getCurrent().isReal
}
