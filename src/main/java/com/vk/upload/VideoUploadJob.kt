/*
 * Ties video files to VideoUploadTask, whose result is JSON; the serializer registers the job name
 * and rebuilds the job through its constructor.
 */
package com.vk.upload

import com.dalsaza.lite.upload.tasks.VideoUploadTask
import com.vk.upload.base.UploadJob
import org.json.JSONObject

/**
 * Uploads a video of [ownerId] as a queued upload job.
 */
class VideoUploadJob(file: String, ownerId: Int) : UploadJob<JSONObject>(file, ownerId) {
    override fun createTask() = VideoUploadTask(file, ownerId)

    class VideoUploadJobSerializer : Serializer<VideoUploadJob>("VideoUploadJob", ::VideoUploadJob)
}
