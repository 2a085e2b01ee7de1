/*
 * Gives each class one tag: its fully qualified name.
 */
package com.vk.core.extensions

object GeneralFunctions {
    /** A fragment tag for the object's class. */
    @JvmStatic
    fun tagOf(any: Any): String = any.javaClass.name
}
