/*
 * Rx error consumer that shows the upload-failed toast and logs the throwable; one shared instance
 * is kept in the companion.
 */
package com.vk.music.artists

import com.vk.core.util.ToastUtils
import com.dalsaza.lite.R
import com.dalsaza.lite.utils.L
import io.reactivex.functions.Consumer

internal class ErrorToastConsumer<T> : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        ToastUtils.show(R.string.upload_failed)
        L.d(e)
    }

    companion object {
        val instance = ErrorToastConsumer<Any>()
    }
}
