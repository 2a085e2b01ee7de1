/*
 * Carries the result of a camera capture for a story: either video encoder parameters or a photo
 * file, each with the chosen dialog ids, plus the story upload parameters. Each capture
 * constructor fills one of videoParams and photoParams and leaves the other null. The Serializer
 * constructor and serializeTo read and write the three fields in the same order, which CREATOR
 * relies on to rebuild an instance.
 */
package com.vk.cameraui.entities

import android.net.Uri
import com.vk.core.serialize.Serializer
import com.vk.dto.stories.model.StoryUploadParams
import com.vk.stories.util.CameraVideoEncoder
import java.io.File

class CameraStoryParams : Serializer.StreamParcelableAdapter {
    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<CameraStoryParams>() {
            override fun createFromSerializer(s: Serializer) = CameraStoryParams(s)

            override fun newArray(size: Int): Array<CameraStoryParams?> = kotlin.arrayOfNulls(size)
        }
    }

    /** Used when video is recorded. */
    val videoParams: CameraVideoParameters?

    /** Used when photo is shot. */
    val photoParams: CameraPhotoParameters?

    /** Stories upload params. */
    val uploadParams: StoryUploadParams?

    constructor(params: CameraVideoEncoder.Parameters, storyUploadParams: StoryUploadParams, dialogIds: List<Int> = emptyList()) {
        videoParams = CameraVideoParameters(params, dialogIds)
        photoParams = null
        this.uploadParams = storyUploadParams
    }

    constructor(photo: File, storyUploadParams: StoryUploadParams, dialogIds: List<Int> = emptyList()) {
        videoParams = null
        photoParams = CameraPhotoParameters(photo, dialogIds)
        this.uploadParams = storyUploadParams
    }

    constructor(s: Serializer) {
        videoParams = s.readStreamParcelable(CameraVideoParameters::class.java.classLoader)
        photoParams = s.readStreamParcelable(CameraPhotoParameters::class.java.classLoader)
        uploadParams = s.readStreamParcelable(StoryUploadParams::class.java.classLoader)
    }

    /**
     * Prefers the photo file's URI and otherwise uses the video preview file. It throws
     * NullPointerException when neither is present.
     */
    fun getMediaUri(): String {
        return photoParams?.photo?.let {
            Uri.fromFile(it).toString()
        } ?: Uri.fromFile(videoParams?.encoderParams?.previewFile!!).toString()
    }

    override fun serializeTo(s: Serializer) {
        s.writeStreamParcelable(videoParams)
        s.writeStreamParcelable(photoParams)
        s.writeStreamParcelable(uploadParams)
    }
}
