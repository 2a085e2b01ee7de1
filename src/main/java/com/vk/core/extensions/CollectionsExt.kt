package com.vk.core.extensions

/** The items by their keys; a later item with the same key replaces the earlier one. */
inline fun <T, K> Iterable<T>.assotiateBy(key: (T) -> K): Map<K, T> = associateBy(key)

/** `array[key] = value` puts the value under the key. */
operator fun <T> android.util.SparseArray<T>.set(key: Int, value: T) = put(key, value)
