/*
 * Holds the video, photo and upload parameters taken from the camera for building a story, and
 * carries them through the Serializer stream. serializeTo writes the three fields, and CREATOR
 * rebuilds an instance through the Serializer constructor, which must read them in the same order.
 */
package com.vk.im.engine.models.camera

import com.vk.core.serialize.Serializer

/**
 * Параметры полученные из камеры для последующего создания истории.
 */
class StoryParams : Serializer.StreamParcelableAdapter {
    /**
     * Параметры видео
     */
    val video: VideoParams?

    /**
     * Параметры фото
     */
    val photo: PhotoParams?

    /**
     * Параметры загрузки истории
     */
    val upload: UploadParams

    constructor(video: VideoParams?, photo: PhotoParams?, upload: UploadParams) {
        this.video = video
        this.photo = photo
        this.upload = upload
    }

    constructor(serializer: Serializer) {
        video = serializer.readStreamParcelable<VideoParams>(VideoParams::class.java.classLoader)
        photo = serializer.readStreamParcelable<PhotoParams>(PhotoParams::class.java.classLoader)
        // Only upload is declared non-null, so the !! throws if the stream holds null in its slot,
        // while video and photo may come back null.
        upload = serializer.readStreamParcelable<UploadParams>(UploadParams::class.java.classLoader)!!
    }

    /**
     * The write order video, photo, upload must match the read order in the Serializer
     * constructor, or the fields come back swapped or unreadable.
     */
    override fun serializeTo(serializer: Serializer) {
        serializer.writeStreamParcelable(video)
        serializer.writeStreamParcelable(photo)
        serializer.writeStreamParcelable(upload)
    }

    companion object StoryParamsCompanion {
        @JvmField
        val CREATOR: Serializer.Creator<StoryParams> = object : Serializer.Creator<StoryParams>() {
            override fun createFromSerializer(serializer: Serializer): StoryParams {
                return StoryParams(serializer)
            }

            override fun newArray(size: Int): Array<StoryParams?> {
                return arrayOfNulls<StoryParams>(size)
            }
        }
    }
}
