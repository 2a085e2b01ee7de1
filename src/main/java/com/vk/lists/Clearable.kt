/*
 * Lets a list source be emptied by one call.
 */
package com.vk.lists

/**
 * A list source that can drop all its items.
 */
interface Clearable {
    fun clear()
}
