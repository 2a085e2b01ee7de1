package com.vk.common.links

import com.vk.common.links.exceptions.DisposableException

import io.reactivex.functions.Action

/**
 * Action for sending disposable exception to callback
 */
internal class DisposableCallbackAction(private val callback: OpenCallback?) : Action {
    override fun run() {
        callback?.onError(DisposableException())
    }
}
