/*
 * Serializer-parcelable holders for a photo file, a video file and a story's owner id. Each writes
 * its one field in serializeTo, and its CREATOR reads it back with the matching read call. Writer
 * and reader must change together.
 */
package com.vk.im.engine.models.camera

import com.vk.core.serialize.Serializer

/** A photo taken by the camera, by its file. */
class PhotoParams(val file: String) : Serializer.StreamParcelableAdapter() {
    override fun serializeTo(s: Serializer) = s.writeString(file)

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<PhotoParams>() {
            // The string read is asserted non-null, so a null in the stream throws here.
            override fun createFromSerializer(s: Serializer) = PhotoParams(s.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<PhotoParams>(size)
        }
    }
}

/** A video recorded by the camera, by its file. */
class VideoParams(val file: String) : Serializer.StreamParcelableAdapter() {
    override fun serializeTo(s: Serializer) = s.writeString(file)

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<VideoParams>() {
            override fun createFromSerializer(s: Serializer) = VideoParams(s.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<VideoParams>(size)
        }
    }
}

/** Where a story goes: its owner. */
class UploadParams(val ownerId: Int) : Serializer.StreamParcelableAdapter() {
    /**
     * Written as an int, so the CREATOR reads it back with readInt.
     */
    override fun serializeTo(s: Serializer) = s.writeInt(ownerId)

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<UploadParams>() {
            override fun createFromSerializer(s: Serializer) = UploadParams(s.readInt())

            override fun newArray(size: Int) = arrayOfNulls<UploadParams>(size)
        }
    }
}
