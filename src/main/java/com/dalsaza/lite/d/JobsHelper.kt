/*
 * Sets up the instant job manager and starts work on it. registerSerializers initializes the
 * manager with the application context, a JobsLogger and verbose logging. It then registers a
 * serializer for each of 19 upload job and task classes. enqueuePayload starts a JobsPayload
 * holding the same context. Only registerSerializers calls initialize, so it has to run before
 * enqueuePayload.
 */
package com.dalsaza.lite.d

import com.vk.core.util.AppContextHolder
import com.vk.instantjobs.InstantJobLogLevel
import com.vk.instantjobs.InstantJobManager
import com.vk.upload.DocumentUploadJob
import com.vk.upload.VideoUploadJob
import com.vk.upload.WallPhotoUploadJob
import com.dalsaza.lite.upload.Upload
import com.dalsaza.lite.upload.tasks.AlbumPhotoUploadTask
import com.dalsaza.lite.upload.tasks.AudioMessageUploadTask
import com.dalsaza.lite.upload.tasks.AudioUploadTask
import com.dalsaza.lite.upload.tasks.BatchUploadTask
import com.dalsaza.lite.upload.tasks.DocumentUploadTask
import com.dalsaza.lite.upload.tasks.GraffitiUploadTask
import com.dalsaza.lite.upload.tasks.MessagesPhotoUploadTask
import com.dalsaza.lite.upload.tasks.PhotoStoryUploadTask
import com.dalsaza.lite.upload.tasks.PollPhotoUploadTask
import com.dalsaza.lite.upload.tasks.ProfilePhotoUploadTask
import com.dalsaza.lite.upload.tasks.VideoStoryUploadTask
import com.dalsaza.lite.upload.tasks.VideoUploadTask
import com.dalsaza.lite.upload.tasks.WallPhotoUploadTask
import com.dalsaza.lite.upload.tasks.live_cover.CoverPhotoUploadTask
import com.dalsaza.lite.upload.tasks.live_cover.CoverVideoUploadTask

object JobsHelper {
    @JvmStatic
    fun registerSerializers() {
        // Initialization runs before the instance() call below, so the registrations happen on a
        // manager that has already been given its context and logger.
        InstantJobManager.apply {
            val context = AppContextHolder.context
            val logger = JobsLogger()
            // The two parameters after the context keep their default values
            initialize(context, logger = logger, logLevel = InstantJobLogLevel.VERBOSE)
        }
        InstantJobManager.instance().apply {
            // Each call pairs a job or task class with its serializer, and a class left out here
            // gets no serializer registered. The first three are library upload jobs and the
            // remaining sixteen are the app's upload tasks.
            register(DocumentUploadJob::class.java, DocumentUploadJob.DocumentUploadJobSerializer())
            register(WallPhotoUploadJob::class.java, WallPhotoUploadJob.WallPhotoUploadJobSerializer())
            register(VideoUploadJob::class.java, VideoUploadJob.VideoUploadJobSerializer())
            register(AlbumPhotoUploadTask::class.java, AlbumPhotoUploadTask.AlbumPhotoUploadSerializer())
            register(AudioMessageUploadTask::class.java, AudioMessageUploadTask.AudioMessageUploadSerializer())
            register(AudioUploadTask::class.java, AudioUploadTask.AudioUploadSerializer())
            register(MessagesPhotoUploadTask::class.java, MessagesPhotoUploadTask.MessagesPhotoUploadSerializer())
            register(PhotoStoryUploadTask::class.java, PhotoStoryUploadTask.PhotoStoryUploadSerializer())
            register(VideoUploadTask::class.java, VideoUploadTask.VideoUploadTaskSerializer())
            register(VideoStoryUploadTask::class.java, VideoStoryUploadTask.VideoStoryUploadSerializer())
            register(WallPhotoUploadTask::class.java, WallPhotoUploadTask.WallPhotoUploadTaskSerializer())
            register(PollPhotoUploadTask::class.java, PollPhotoUploadTask.PollPhotoUploadSerializer())
            register(DocumentUploadTask::class.java, DocumentUploadTask.DocumentUploadTaskSerializer())
            register(GraffitiUploadTask::class.java, GraffitiUploadTask.GraffitiUploadSerializer())
            register(BatchUploadTask::class.java, BatchUploadTask.BatchUploadTaskSerializer())
            register(Upload.RetryUploadJob::class.java, Upload.RetryUploadJob.RetryUploadJobSerializer())
            register(ProfilePhotoUploadTask::class.java, ProfilePhotoUploadTask.ProfilePhotoUploadTaskSerializer())
            register(CoverVideoUploadTask::class.java, CoverVideoUploadTask.CoverVideoUploadSerializer())
            register(CoverPhotoUploadTask::class.java, CoverPhotoUploadTask.CoverPhotoUploadSerializer())
        }
    }

    /**
     * JvmStatic lets Java call this directly on JobsHelper, without going through the object
     * instance.
     */
    @JvmStatic
    fun enqueuePayload() {
        InstantJobManager.instance().apply {
            // Each call builds a new JobsPayload. Because it is a data class, two payloads are
            // equal when they wrap the same context.
            start(
                JobsPayload(
                    AppContextHolder.context
                )
            )
        }
    }
}
