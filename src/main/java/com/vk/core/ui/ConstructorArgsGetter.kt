/*
 * Reads the constructor-argument array held in the inflater's LayoutInflater field via reflection,
 * and offers it as a zero-argument function.
 */
package com.vk.core.ui

import android.view.LayoutInflater

import java.lang.reflect.Field

internal class ConstructorArgsGetter(private val inflater : VKLayoutInflater) : () -> Array<Any> {
    override fun invoke() : Array<Any> {
        return getConstructorArgs()
    }

    fun getConstructorArgs() : Array<Any> {
        val field : Field = LayoutInflater::class.java.getDeclaredField("mConstructorArgs")
        field.isAccessible = true
        val args : Array<Any> = field.get(this.inflater) as Array<Any>
        // The access flag is reset after reading, and the array itself is returned rather than a
        // copy.
        field.isAccessible = false
        return args
    }
}
