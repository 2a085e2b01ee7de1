/*
 * Runs the owner callback when tag removal succeeds; otherwise it posts event 1200 through
 * RemoveTagNotifier.
 */
package com.vk.fave

import io.reactivex.functions.Consumer

internal class RemoveTagResultHandler(private val owner: () -> Unit) : Consumer<Boolean> {

    override fun accept(result: Boolean) {
        if (result) {
            owner()
        } else {
            RemoveTagNotifier()
        }
    }
}
