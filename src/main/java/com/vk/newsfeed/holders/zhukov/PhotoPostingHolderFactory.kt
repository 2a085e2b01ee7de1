/*
 * Builds a code-created PhotoHolder and wraps it in a PostingHoldersWrapper.
 */
package com.vk.newsfeed.holders.zhukov

import android.view.ViewGroup

object PhotoPostingHolderFactory {
    fun create(parent: ViewGroup): PostingHoldersWrapper {
        val holder = PhotoHolder.create(parent)
        return PostingHoldersWrapper(holder)
    }
}
