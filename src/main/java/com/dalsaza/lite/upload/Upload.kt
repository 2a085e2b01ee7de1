/*
 * Coordinates upload jobs and tasks through the shared InstantJobManager. Ids come from one atomic
 * counter seeded with the current time in seconds. Notification params and failed tasks sit in
 * concurrent maps keyed by task id. run drops a task's params on success and records the task when
 * it throws an Exception, and retryTask submits a RetryUploadJob that takes the recorded task out
 * and runs it again.
 */
package com.dalsaza.lite.upload

import com.vk.bus.RxBus
import com.vk.core.util.RxUtil
import com.vk.instantjobs.InstantJob
import com.vk.instantjobs.InstantJobManager
import com.vk.instantjobs.InstantJobSerializer
import com.vk.instantjobs.PersistedArgs
import com.vk.upload.base.UploadJob
import com.vk.upload.base.UploadUtils
import com.dalsaza.lite.d.JobsPayload
import com.dalsaza.lite.d.VkInstantJob
import com.dalsaza.lite.utils.L
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

object Upload {

    private val notifications = ConcurrentHashMap<Int, UploadNotification.Params>()
    private val failedTasks = ConcurrentHashMap<Int, UploadTask<*>>()

    /**
     * Each read of nextId returns the counter and then adds one, so a counter seeded at 1000 hands
     * out 1000, 1001 and so on.
     */
    private var idCounter = AtomicInteger((System.currentTimeMillis() / 1000).toInt())

    @JvmStatic
    val nextId: Int
        get() = this.idCounter.getAndIncrement()

    @JvmStatic
    fun enqueue(job: UploadJob<*>, listener: ((UploadUtils) -> Unit)?): Int {
        // The id is set before subscribing and submitting so the listener filter and the returned
        // id both match the job.
        val uploadId = nextId
        job.setId(uploadId)
        if (listener != null) {
            // Called on the main thread for every UploadUtils bus event with this job's id, up to
            // its Done, which ends the subscription; a Failed one can still be retried. Errors go
            // to RxUtil.errorConsumer().
            RxBus.instance().events()
                    .filter(Predicate<Any> { t -> t is UploadUtils && t.getId() == job.getId() })
                    .takeUntil(Predicate<Any> { t -> t is UploadUtils.Done })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer { listener(it as UploadUtils) }, RxUtil.errorConsumer())
        }
        InstantJobManager.instance().submit(job)
        return job.getId()
    }

    @JvmStatic
    fun enqueueTask(task: UploadTask<*>): Int {
        InstantJobManager.instance().submit(task)
        return task.getId()
    }

    @JvmStatic
    fun putParams(task: UploadTask<*>, params: UploadNotification.Params): UploadNotification.Params? {
        // Returns the params previously stored for this task id, or null if there were none.
        return notifications.put(task.getId(), params)
    }

    @JvmStatic
    fun retryTask(taskId: Int) {
        // Ids not recorded as failed, including ones already taken by a retry, are ignored.
        if (failedTasks.containsKey(taskId)) {
            InstantJobManager.instance().submit(RetryUploadJob(taskId))
        }
    }

    @JvmStatic
    fun getParams(task: UploadTask<*>): UploadNotification.Params? {
        return notifications[task.getId()]
    }

    @JvmStatic
    fun cancel(uploadId: Int) {
        // The predicate matches either an UploadJob or an UploadTask carrying the given id.
        InstantJobManager.instance().cancel { job ->
            if (job is UploadJob<*> && uploadId == job.getId()) {
                return@cancel true
            }
            job is UploadTask<*> && uploadId == job.getId()
        }
    }

    fun run(task: UploadTask<*>?) {
        // A null task comes from a retry whose recorded task was already gone, so there is nothing
        // to run.
        if (task == null) {
            return
        }
        try {
            task.execute()
            // Params are dropped only on success, so a failed task keeps its notification data for
            // a retry.
            notifications.remove(task.getId())
        } catch (e: Exception) {
            // Only Exceptions make a task retryable; other Throwables are just logged and the task
            // is not kept.
            failedTasks[task.getId()] = task
        } catch (t: Throwable) {
            L.error(t)
        }

    }

    open class RetryUploadJob : VkInstantJob {

        private val taskId: Int

        /**
         * Only the task id is persisted; the task itself lives in the in-memory failedTasks map,
         * so a job restored in a new process finds no task and does nothing.
         */
        class RetryUploadJobSerializer : InstantJobSerializer<RetryUploadJob> {

            override fun serialize(job: RetryUploadJob, args: PersistedArgs) {
                args.putInt("task_id", job.taskId)
            }

            override fun deserialize(args: PersistedArgs): RetryUploadJob {
                val taskId = args.getInt("task_id")
                return RetryUploadJob(taskId)
            }

            override fun getJobName(): String {
                return "RetryUploadJob"
            }

            companion object
        }

        constructor(taskId: Int) {
            this.taskId = taskId
        }

        override fun run(payload: JobsPayload, progressListener: InstantJob.ProgressListener) {
            val task = failedTasks[taskId]
            // Removing the entry before running means a second retry for the same id finds
            // nothing, while a new failure records the task again.
            failedTasks.remove(taskId)
            Upload.run(task)
        }
    }
}
