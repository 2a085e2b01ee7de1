/*
 * Holds the Android main-thread scheduler that engine events are observed on.
 */
package com.vk.im.engine.concurrent

import io.reactivex.android.schedulers.AndroidSchedulers

object ImExecutors {
    /** Where the UI hears of engine events. */
    val scheduler = AndroidSchedulers.mainThread()
}
