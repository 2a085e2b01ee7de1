/*
 * Rebuilds an FStackGroup from a Serializer by reading its list of FStack entries and wrapping
 * them in a LinkedList.
 */
package com.vk.core.fragments.stack

import com.vk.core.serialize.Serializer
import java.util.LinkedList

class Creator : Serializer.Creator<FStackGroup>() {

    override fun createFromSerializer(s: Serializer): FStackGroup {
        val loader = FStack::class.java.classLoader
        val stack = s.readArrayList<FStack>(loader)
        // A null list throws NullPointerException here.
        return FStackGroup(LinkedList(stack!!))
    }

    override fun newArray(size: Int): Array<FStackGroup?> {
        return arrayOfNulls(size)
    }

}
