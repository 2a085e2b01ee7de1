package com.vk.api.base

/**
 * The caller that a request runs for: the request records here the thread that executes it.
 */
open class ApiThreadHolder {
    @Volatile
    var thread: Thread? = null
}
