/*
 * Passes only CountersUpdatedEvent objects through an RxJava filter, shared as one stateless
 * instance.
 */
package com.vk.notifications

import io.reactivex.functions.Predicate

internal class FragmentEventPredicate<T> : Predicate<Any> {
    override fun test(t: Any): Boolean = t is CountersUpdatedEvent

    companion object {
        val instance = FragmentEventPredicate<Any>()
    }
}
