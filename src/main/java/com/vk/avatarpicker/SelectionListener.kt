/*
 * Receives the avatar picker's outcome: either a chosen media entry or a cancel.
 */
package com.vk.avatarpicker

import com.vk.mediastore.system.MediaStoreEntry

interface SelectionListener {
    fun onEntrySelected(entry: MediaStoreEntry)

    fun onCancel()
}
