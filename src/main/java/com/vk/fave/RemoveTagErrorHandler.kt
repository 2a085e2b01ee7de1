package com.vk.fave

import io.reactivex.functions.Consumer

/**
 * Notifies listeners when removing a tag fails
 */
internal object RemoveTagErrorHandler : Consumer<Throwable> {

    /**
     * Any error is reported the same way as a false result.
     */
    override fun accept(error: Throwable) = RemoveTagNotifier()
}
