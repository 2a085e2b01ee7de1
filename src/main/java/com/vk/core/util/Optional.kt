/*
 * Wraps a nullable value in which null means absent, so null can never be present.
 */
package com.vk.core.util

/**
 * A value that may be absent; get() throws NoSuchElementException when it is.
 */
class Optional<T> private constructor(private val value: T?) {
    fun isPresent() = value != null

    fun get(): T = value ?: throw NoSuchElementException()

    companion object {
        @JvmStatic
        fun <T> ofNullable(value: T?) = Optional(value)
    }
}
