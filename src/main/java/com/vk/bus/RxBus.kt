/*
 * A single bus backed by a serialized PublishSubject: posts from any thread are delivered one at a
 * time, and a subscriber gets only events posted after it subscribes.
 */
package com.vk.bus

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The app's event bus: every posted event goes to the current subscribers of [events].
 */
class RxBus private constructor() {
    private val subject = PublishSubject.create<Any>().toSerialized()

    fun events(): Observable<Any> = subject

    fun post(event: Any) = subject.onNext(event)

    companion object {
        private val bus = RxBus()

        @JvmStatic
        fun instance() = bus
    }
}
