/*
 * Serializes the stacks as one list, in order, through Serializer; Creator reads them back.
 */
package com.vk.core.fragments.stack

import com.vk.core.serialize.Serializer
import java.util.LinkedList

/**
 * The app's fragment back stacks, saved and restored as one.
 */
class FStackGroup(val stacks: LinkedList<FStack>) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) = s.writeList(stacks)

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
