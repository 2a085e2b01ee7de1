package com.vk.upload.base

import com.dalsaza.lite.attachments.PhotoAttachment

/**
 * Uploads one photo as a queued upload job; its kind decides the task.
 */
abstract class PhotoUploadJob(file: String, ownerId: Int) : UploadJob<PhotoAttachment>(file, ownerId) {
    /**
     * Empty companion object, usable as a receiver for companion extension functions.
     */
    companion object
}
