/*
 * Ties wall photos to WallPhotoUploadTask, which yields a PhotoAttachment; its serializer saves
 * the job under its name and rebuilds it from file and owner.
 */
package com.vk.upload

import com.dalsaza.lite.attachments.PhotoAttachment
import com.dalsaza.lite.upload.tasks.WallPhotoUploadTask
import com.vk.upload.base.UploadJob

/**
 * Uploads a photo for a post on the wall of [ownerId].
 */
class WallPhotoUploadJob(file: String, ownerId: Int) : UploadJob<PhotoAttachment>(file, ownerId) {
    override fun createTask() = WallPhotoUploadTask(file, ownerId)

    class WallPhotoUploadJobSerializer : Serializer<WallPhotoUploadJob>("WallPhotoUploadJob", ::WallPhotoUploadJob)
}
