/*
 * A LayoutInflater subclass whose cloneInContext builds another VKLayoutInflater from this one.
 * Inflaters derived for new contexts therefore keep this type.
 */
package com.vk.core.ui

import android.content.Context
import android.view.LayoutInflater

/**
 * The app's layout inflater; ConstructorArgsGetter and PrivateFactoryGetter read its private parts.
 */
class VKLayoutInflater(original: LayoutInflater, newContext: Context) : LayoutInflater(original, newContext) {
    override fun cloneInContext(newContext: Context): LayoutInflater = VKLayoutInflater(this, newContext)
}
