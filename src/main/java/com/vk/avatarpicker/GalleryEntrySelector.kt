/*
 * Acts as a function taking a MediaStoreEntry and passes the entry to the selection listener of
 * the callback's fragment. The listener is read again on each call, and the entry is dropped when
 * it is null.
 */
package com.vk.avatarpicker

import com.vk.mediastore.system.MediaStoreEntry

internal class GalleryEntrySelector(private val callback: PhotoGalleryFragment.GalleryCallback) : (MediaStoreEntry) -> Unit {

    override fun invoke(entry: MediaStoreEntry) {
        onEntrySelected(entry)
    }

    fun onEntrySelected(mediaStoreEntry: MediaStoreEntry) {
        val selectionListener = this.callback.fragment.selectionListener
        if (selectionListener != null) {
            selectionListener.onEntrySelected(mediaStoreEntry)
        }
    }
}
