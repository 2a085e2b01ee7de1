package com.vk.mediastore.system

import android.net.Uri

/**
 * A photo or video of the device's media store.
 */
data class MediaStoreEntry(val id: Long, val uri: Uri)
