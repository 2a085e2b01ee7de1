/*
 * A job receives the manager's payload and a progress listener. A serializer turns a job into
 * PersistedArgs, a JSON object that the manager stores as text, and rebuilds the job from the same
 * keys.
 */
package com.vk.instantjobs

import org.json.JSONObject

/**
 * A job that [InstantJobManager] runs on its thread with the payload given at its start.
 */
interface InstantJob {
    /** Hears how far the job has come. */
    interface ProgressListener {
        fun onProgress(done: Long, total: Long)
    }

    fun run(payload: Any, progressListener: ProgressListener)
}

/**
 * Writes a job's arguments to the persistent queue and rebuilds the job from them; the job name keys the stored row.
 */
interface InstantJobSerializer<T : InstantJob> {
    fun serialize(job: T, args: PersistedArgs)

    fun deserialize(args: PersistedArgs): T

    fun getJobName(): String
}

/**
 * The stored arguments of one job.
 */
class PersistedArgs(internal val json: JSONObject = JSONObject()) {
    fun putInt(key: String, value: Int) {
        json.put(key, value)
    }

    /**
     * Throws a JSONException when the key is missing or is not a number.
     */
    fun getInt(key: String): Int = json.getInt(key)

    fun putString(key: String, value: String?) {
        // A null value removes the key.
        json.put(key, value)
    }

    /**
     * A missing key and a stored null both read back as null.
     */
    fun getString(key: String): String? = if (json.isNull(key)) null else json.getString(key)
}

/** The least severe level that is logged. */
enum class InstantJobLogLevel { VERBOSE, ERROR }

/** Receives the queue's log lines. */
interface InstantJobLogger {
    fun log(level: InstantJobLogLevel, msg: String, th: Throwable?)
}
