/*
 * Lets an entity report its id and whether that id is valid.
 */
package com.vk.im.engine.models

/** An entity with an id, valid once the server has given it. */
interface WithId {
    fun getId(): Int

    fun isIdValid(): Boolean
}
