/*
 * Serves VideoPositionStorage.Holder.instance through getStorage and by being invoked as a
 * function.
 */
package com.vk.video

object StorageProvider : () -> VideoPositionStorage {

    override fun invoke(): VideoPositionStorage = getStorage()

    fun getStorage(): VideoPositionStorage = VideoPositionStorage.Holder.instance
}
