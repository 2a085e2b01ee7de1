/*
 * Gives the attaches and whether content stands before and after them; Msg and NestedMsg implement
 * it.
 */
package com.vk.im.engine.models.messages

import com.vk.im.engine.models.attaches.Attach

/** A message or a part of one that holds attaches. */
interface WithUserContent {
    val attachList: List<Attach>

    fun hasContentBefore(): Boolean

    fun hasContentAfter(): Boolean
}
