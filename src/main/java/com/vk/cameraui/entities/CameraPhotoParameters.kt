/*
 * Writes the photo's path, then the peer ids as an int array, and CREATOR reads them back in that
 * order, so the two must change together.
 */
package com.vk.cameraui.entities

import com.vk.core.serialize.Serializer
import java.io.File

/**
 * A shot photo and the peers it is sent to; the ids come back as a List in the same order.
 */
class CameraPhotoParameters(val photo: File, val selectedPeerIds: List<Int>) : Serializer.StreamParcelableAdapter() {
    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<CameraPhotoParameters>() {
            // A null string or array read here throws, so only data written by serializeTo can be
            // read.
            override fun createFromSerializer(s: Serializer) = CameraPhotoParameters(File(s.readString()!!), s.readIntArray()!!.toList())

            override fun newArray(size: Int) = arrayOfNulls<CameraPhotoParameters>(size)
        }
    }

    override fun serializeTo(s: Serializer) {
        s.writeString(photo.path)
        s.writeIntArray(selectedPeerIds.toIntArray())
    }
}
