package com.vk.core.util

/**
 * A [ThreadLocal] read as a property delegate (see threadLocal).
 */
abstract class ThreadLocalDelegate<T> : ThreadLocal<T>()

/**
 * Gives each thread its own value, made by [factory] on the thread's first read.
 */
class ThreadLocalDelegate1<T>(private val factory: () -> T) : ThreadLocalDelegate<T>() {
    override fun initialValue(): T = factory()
}
