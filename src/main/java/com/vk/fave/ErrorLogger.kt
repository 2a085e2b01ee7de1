/*
 * RxJava error consumer that only logs the throwable through L.d.
 */
package com.vk.fave

import com.dalsaza.lite.utils.L
import io.reactivex.functions.Consumer

internal object ErrorLogger : Consumer<Throwable> {

    override fun accept(error: Throwable) = L.d(error)
}
