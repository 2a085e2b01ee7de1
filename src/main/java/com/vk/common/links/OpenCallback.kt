/*
 * Told by LinkProcessor.openLink and OpenFunctions.openProfile how opening a link ended.
 */
package com.vk.common.links

/**
 * Told how opening a link ended: opened, failed with an error, or found nothing to open.
 */
interface OpenCallback {
    fun onSuccess()
    fun onError(t: Throwable)
    fun onFailure()
}
