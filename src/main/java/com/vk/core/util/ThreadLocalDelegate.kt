/*
 * Lets a Kotlin property hold one value per thread. threadLocal wraps a factory in a ThreadLocal
 * whose initialValue calls it, and the getValue operator reads the calling thread's copy. Only
 * getValue is defined, so such properties are read-only.
 */
package com.vk.core.util

import kotlin.reflect.KProperty

/**
 * A [ThreadLocal] read as a property delegate (see threadLocal).
 */
abstract class ThreadLocalDelegate<T> : ThreadLocal<T>()

/**
 * Gives each thread its own value, made by [factory] on the thread's first read.
 */
class ThreadLocalDelegateImpl<T>(private val factory: () -> T) : ThreadLocalDelegate<T>() {
    /**
     * Runs on a thread's first get, and again after remove; it does not run if a value was set
     * first.
     */
    override fun initialValue(): T = factory()
}

/**
 * Pair with getValue to declare a property with by threadLocal { ... }.
 */
public inline fun <T> threadLocal(noinline factory: () -> T): ThreadLocalDelegate<T> =
        ThreadLocalDelegateImpl(factory)

public inline operator fun <T> ThreadLocalDelegate<T>.getValue(thisRef: Any?, property: KProperty<*>): T =
        this.get()
