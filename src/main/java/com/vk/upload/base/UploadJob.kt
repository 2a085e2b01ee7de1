/*
 * A queued upload persists through the nested Serializer. When it runs, it builds a fresh task,
 * stamps it with the job's id and hands it to Upload.run; subclasses only choose the task type.
 */
package com.vk.upload.base

import com.dalsaza.lite.d.JobsPayload
import com.dalsaza.lite.d.VkInstantJob
import com.dalsaza.lite.upload.Upload
import com.dalsaza.lite.upload.UploadTask
import com.vk.instantjobs.InstantJob
import com.vk.instantjobs.InstantJobSerializer
import com.vk.instantjobs.PersistedArgs

/**
 * An upload of one file queued by [com.dalsaza.lite.upload.Upload.enqueue]: it runs its task under its own id, so the
 * task's events carry the job's id. The task runs through [Upload.run], so a failed one can be retried.
 */
abstract class UploadJob<T>(val file: String, val ownerId: Int) : VkInstantJob() {
    /**
     * Zero until set; the serializer saves and restores it, since the constructor has no place for
     * it.
     */
    private var id = 0

    fun getId() = id

    fun setId(id: Int) {
        this.id = id
    }

    abstract fun createTask(): UploadTask<T>

    override fun run(payload: JobsPayload, progressListener: InstantJob.ProgressListener) {
        val task = createTask()
        // The id must be set before Upload.run, or the task's events would not match this job.
        task.setId(id)
        Upload.run(task)
    }

    /** Stores a job's file, owner and id; [create] rebuilds the job from file and owner. */
    open class Serializer<J : UploadJob<*>>(private val name: String, private val create: (String, Int) -> J) : InstantJobSerializer<J> {
        override fun serialize(job: J, args: PersistedArgs) {
            args.putString("file", job.file)
            args.putInt("owner_id", job.ownerId)
            args.putInt("id", job.getId())
        }

        /**
         * The file must have been stored, as !! throws on a missing one; the id is applied after
         * the job is created.
         */
        override fun deserialize(args: PersistedArgs) = create(args.getString("file")!!, args.getInt("owner_id")).apply { setId(args.getInt("id")) }

        override fun getJobName() = name
    }
}
