/*
 * Rebuilds an Owner for the serializer by reading a fresh instance's state from the stream.
 */
package com.vk.dto.newsfeed

import com.vk.core.serialize.Serializer

class OwnerCreator : Serializer.Creator<Owner>() {
  override fun createFromSerializer(serializer: Serializer): Owner {
    return Owner().readFrom(serializer) as Owner
  }

  override fun newArray(size: Int): Array<Owner?> = arrayOfNulls(size)
}
