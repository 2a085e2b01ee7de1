/*
 * Reads the private factory stored in the inflater's LayoutInflater field via reflection, and
 * offers it as a zero-argument function.
 */
package com.vk.core.ui

import android.view.LayoutInflater

import java.lang.reflect.Field

internal class PrivateFactoryGetter(private val inflater : VKLayoutInflater) : () -> LayoutInflater.Factory2? {
    override fun invoke() : LayoutInflater.Factory2? {
        return getPrivateFactory()
    }

    fun getPrivateFactory() : LayoutInflater.Factory2? {
        // getDeclaredField throws NoSuchFieldException if the field is absent.
        val field : Field = LayoutInflater::class.java.getDeclaredField("mPrivateFactory")
        field.isAccessible = true
        // The cast is nullable, so an unset field gives null instead of throwing.
        val factory : LayoutInflater.Factory2? = field.get(this.inflater) as LayoutInflater.Factory2?
        field.isAccessible = false
        return factory
    }
}
