/*
 * Rebuilds AudioAttachListItem instances from a Serializer stream and allocates typed arrays of
 * them, as the creator for that item type.
 */
package com.vk.im.ui.components.attaches_history.attaches.model.audio

import com.vk.core.serialize.Serializer

class AudioAttachListItemCreator : Serializer.Creator<AudioAttachListItem>() {

    override fun newArray(size: Int): Array<AudioAttachListItem?> = arrayOfNulls(size)
    override fun createFromSerializer(serializer: Serializer): AudioAttachListItem = AudioAttachListItem(serializer)
}
