/*
 * Counts the attaches in a list that are instances of a class, subclasses included.
 */
package com.vk.im.engine.utils.extensions

import com.vk.im.engine.models.attaches.Attach

object AttachExt {
    /** How many of [list] are of [clazz]. */
    fun count(list: List<Attach>, clazz: Class<out Attach>) = list.count { clazz.isInstance(it) }
}
