/*
 * Creators that rebuild simple attach rows and their list state from a Serializer, each through
 * the class's Serializer constructor, and make arrays of nulls.
 */
package com.vk.im.ui.components.attaches_history.attaches.model.simple

import com.vk.core.serialize.Serializer

class SimpleAttachListItemCreator : Serializer.Creator<SimpleAttachListItem>() {
    override fun createFromSerializer(s: Serializer) = SimpleAttachListItem(s)

    override fun newArray(size: Int) = arrayOfNulls<SimpleAttachListItem>(size)
}

class SimpleAttachesStateCreator : Serializer.Creator<SimpleAttachesState>() {
    override fun createFromSerializer(s: Serializer) = SimpleAttachesState(s)

    override fun newArray(size: Int) = arrayOfNulls<SimpleAttachesState>(size)
}
