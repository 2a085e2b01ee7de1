package com.vk.core.util

import kotlin.reflect.KProperty

/**
 * Pair with getValue to declare a property with by threadLocal { ... }.
 */
public inline fun <T> threadLocal(noinline factory: () -> T): ThreadLocalDelegate<T> =
        ThreadLocalDelegate1(factory)

public inline operator fun <T> ThreadLocalDelegate<T>.getValue(thisRef: Any?, property: KProperty<*>): T =
        this.get()
