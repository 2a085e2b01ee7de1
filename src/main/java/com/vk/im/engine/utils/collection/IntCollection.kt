/*
 * A read-only wrapper over a list of ints, with helpers that build an empty one or one from given
 * values.
 */
package com.vk.im.engine.utils.collection

/** An ordered collection of ints. */
class IntCollection(private val items: List<Int>) {
    fun size() = items.size

    fun get(index: Int) = items[index]

    fun isEmpty() = items.isEmpty()

    fun contains(value: Int) = value in items

    fun toList() = items
}

object IntCollectionUtils {
    @JvmStatic
    fun empty() = IntCollection(emptyList())

    @JvmStatic
    fun of(vararg values: Int) = IntCollection(values.toList())
}
