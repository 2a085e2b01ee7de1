/*
 * An Rx error consumer that passes every Throwable it receives to L.d.
 */
package com.vk.music.playlist.modern

import com.dalsaza.lite.utils.L
import io.reactivex.functions.Consumer

internal object ErrorLogger : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        L.d(throwable)
    }
}
