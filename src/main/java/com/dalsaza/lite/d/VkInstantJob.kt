/*
 * Bridges InstantJob's untyped run to a typed one. The cast throws ClassCastException when the
 * payload is not a JobsPayload.
 */
package com.dalsaza.lite.d

import com.vk.instantjobs.InstantJob

/**
 * A job of this app: it runs with the app's [JobsPayload].
 */
abstract class VkInstantJob : InstantJob {
    override fun run(payload: Any, progressListener: InstantJob.ProgressListener) = run(payload as JobsPayload, progressListener)

    abstract fun run(payload: JobsPayload, progressListener: InstantJob.ProgressListener)
}
