/*
 * Routes the job queue's messages to L under the tag "jobs": L.error when there is a throwable,
 * otherwise L.d. The level is never used.
 */
package com.dalsaza.lite.d

import com.dalsaza.lite.utils.L
import com.vk.instantjobs.InstantJobLogLevel
import com.vk.instantjobs.InstantJobLogger

/**
 * Writes the job queue's log to the app's log.
 */
class JobsLogger : InstantJobLogger {
    override fun log(level: InstantJobLogLevel, msg: String, th: Throwable?) {
        if (th != null) L.error(th, "jobs", msg) else L.d("jobs", msg)
    }
}
