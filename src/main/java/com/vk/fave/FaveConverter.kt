/*
 * Reads a bookmark's content back from a stream by skipping the leading type name and then reading
 * the model itself.
 */
package com.vk.fave

import com.vk.core.serialize.Serializer
import com.vk.dto.favorites.Favable

/** The content of a bookmark in a stream: its type's name, then the model. */
object FaveConverter {
    fun readContent(s: Serializer): Favable {
        // The type name is read only to move past it; its value is not used.
        s.readString()
        return s.readStreamParcelable<Serializer.StreamParcelable>(Favable::class.java.classLoader) as Favable
    }

    /**
     * Returns the same object it was given.
     */
    fun asParcelable(content: Favable): Any = content
}
