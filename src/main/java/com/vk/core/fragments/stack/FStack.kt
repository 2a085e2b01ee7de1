/*
 * Holds a stack's tags and serializes them as one list through Serializer.
 */
package com.vk.core.fragments.stack

import com.vk.core.serialize.Serializer

/**
 * One fragment back stack: the tags of its fragments, bottom first.
 */
class FStack(val tags: ArrayList<String>) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) = s.writeList(tags)

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<FStack>() {
            // A null list reads back as an empty one, so tags is never null after a restore.
            override fun createFromSerializer(s: Serializer) = FStack(s.readArrayList<String>(null) ?: ArrayList())
            override fun newArray(size: Int) = arrayOfNulls<FStack>(size)
        }
    }
}
