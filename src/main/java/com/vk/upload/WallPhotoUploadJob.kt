package com.vk.upload

import com.dalsaza.lite.upload.tasks.WallPhotoUploadTask
import com.vk.upload.base.PhotoUploadJob

/**
 * Uploads a photo for a post on the wall of [ownerId].
 */
class WallPhotoUploadJob(file: String, ownerId: Int) : PhotoUploadJob(file, ownerId) {
    override fun createTask() = WallPhotoUploadTask(file, ownerId)

    class WallPhotoUploadJobSerializer : Serializer<WallPhotoUploadJob>("WallPhotoUploadJob", ::WallPhotoUploadJob)
}
