package com.vk.stories

import com.dalsaza.lite.utils.L
import io.reactivex.functions.Consumer

/**
 * Error callback for Rx subscriptions that passes the throwable to L.d.
 */
internal object ErrorLogger : Consumer<Throwable> {
    override fun accept(it: Throwable?) {
        L.d(it)
    }

}
