/*
 * Mirrors the in-memory pending list in a SQLite table for jobs that have a serializer. Every run
 * removes its entry from both the list and the table, and runEntry skips any entry no longer in
 * the list. That skip is how cancelled entries, and entries scheduled twice, are ignored.
 */
package com.vk.instantjobs

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * A persistent job queue. A submitted job whose class has a registered serializer is stored in SQLite until it has
 * run, so jobs left by a process that died run again after the next [start]. Jobs run one by one on the executor,
 * once [start] has given the payload they run with.
 */
class InstantJobManager private constructor(
    context: Context,
    dbName: String,
    private val executor: Executor,
    private val logger: InstantJobLogger,
    private val logLevel: InstantJobLogLevel
) {
    /**
     * rowId is -1 for a job that was never stored.
     */
    private class Entry(val rowId: Long, val job: InstantJob)

    /**
     * The schema is version 1 with an empty upgrade, so the table stays as first created.
     */
    private val db = object : SQLiteOpenHelper(context, dbName, null, 1) {
        override fun onCreate(db: SQLiteDatabase) =
            db.execSQL("CREATE TABLE jobs (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, args TEXT NOT NULL)")

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }
    /**
     * Lookup is by the job's exact class, so a subclass needs its own registration; the name map
     * is what restores stored rows.
     */
    private val byClass = HashMap<Class<*>, InstantJobSerializer<*>>()
    private val byName = HashMap<String, InstantJobSerializer<*>>()
    /**
     * Copy-on-write lets start and cancel iterate a snapshot while the executor thread removes
     * finished entries.
     */
    private val pending = CopyOnWriteArrayList<Entry>()
    /**
     * Written by start on the caller's thread and read by runEntry on the executor's thread.
     */
    @Volatile
    private var payload: Any? = null

    fun <T : InstantJob> register(cls: Class<T>, serializer: InstantJobSerializer<T>) {
        byClass[cls] = serializer
        byName[serializer.getJobName()] = serializer
    }

    /** Stores the job (when its class is registered) and runs it once the queue has started. */
    @Suppress("UNCHECKED_CAST")
    fun submit(job: InstantJob) {
        val serializer = byClass[job.javaClass] as InstantJobSerializer<InstantJob>?
        var rowId = -1L
        if (serializer != null) {
            val args = PersistedArgs()
            serializer.serialize(job, args)
            // A failed insert returns -1, and the job is then queued as an unstored one.
            rowId = db.writableDatabase.insert("jobs", null, ContentValues().apply {
                put("name", serializer.getJobName())
                put("args", args.json.toString())
            })
        }
        log(InstantJobLogLevel.VERBOSE, "submit ${job.javaClass.simpleName} row $rowId", null)
        val entry = Entry(rowId, job)
        pending.add(entry)
        // Before start, the job only waits in the list; start schedules it.
        if (payload != null) executor.execute { runEntry(entry) }
    }

    /** Sets the payload, restores the stored jobs that are not queued yet and runs every queued job. */
    fun start(payload: Any) {
        this.payload = payload
        // Rows already queued by submit in this process are skipped, so they do not run twice.
        val known = pending.map { it.rowId }.toSet()
        db.readableDatabase.rawQuery("SELECT id, name, args FROM jobs ORDER BY id", null).use { c ->
            while (c.moveToNext()) {
                val rowId = c.getLong(0)
                if (rowId in known) continue
                try {
                    val serializer = byName[c.getString(1)] ?: throw IllegalStateException("No serializer for ${c.getString(1)}")
                    pending.add(Entry(rowId, serializer.deserialize(PersistedArgs(JSONObject(c.getString(2))))))
                } catch (e: Exception) {
                    log(InstantJobLogLevel.ERROR, "can't restore job row $rowId", e)
                    // A row with an unknown name or unreadable args is deleted, so it is not
                    // retried on every start.
                    delete(rowId)
                }
            }
        }
        // Entries queue in list order: jobs submitted before start come first, then restored rows
        // by id.
        for (entry in pending) executor.execute { runEntry(entry) }
    }

    /** Drops the queued jobs that match; a job already running goes on. */
    fun cancel(predicate: (InstantJob) -> Boolean) {
        for (entry in pending) {
            // remove returns true for only one caller, so the row is deleted once. A running entry
            // is still in the list, so it is dropped here while the job goes on.
            if (predicate(entry.job) && pending.remove(entry)) {
                delete(entry.rowId)
                log(InstantJobLogLevel.VERBOSE, "cancel ${entry.job.javaClass.simpleName}", null)
            }
        }
    }

    private fun runEntry(entry: Entry) {
        // Skips entries that were cancelled or already run; a second start schedules every listed
        // entry again.
        if (!pending.contains(entry)) return
        val name = entry.job.javaClass.simpleName
        try {
            log(InstantJobLogLevel.VERBOSE, "run $name", null)
            // Never null here, because entries are scheduled only after start has set the payload.
            entry.job.run(payload!!, object : InstantJob.ProgressListener {
                override fun onProgress(done: Long, total: Long) = log(InstantJobLogLevel.VERBOSE, "$name $done/$total", null)
            })
        } catch (t: Throwable) {
            log(InstantJobLogLevel.ERROR, "$name failed", t)
        } finally {
            // Runs on success and on failure alike, so a job that threw is not retried.
            pending.remove(entry)
            delete(entry.rowId)
        }
    }

    private fun delete(rowId: Long) {
        if (rowId >= 0) db.writableDatabase.delete("jobs", "id = ?", arrayOf(rowId.toString()))
    }

    private fun log(level: InstantJobLogLevel, msg: String, th: Throwable?) {
        // Compares by declaration order: with the level set to ERROR, VERBOSE lines are dropped.
        if (level >= logLevel) logger.log(level, msg, th)
    }

    companion object {
        @Volatile
        private var manager: InstantJobManager? = null

        fun initialize(
            context: Context,
            dbName: String = "instant_jobs.db",
            executor: Executor = Executors.newSingleThreadExecutor(),
            logger: InstantJobLogger,
            logLevel: InstantJobLogLevel
        ) {
            // A later call replaces the instance that instance() returns.
            manager = InstantJobManager(context, dbName, executor, logger, logLevel)
        }

        @JvmStatic
        fun instance(): InstantJobManager = manager ?: throw IllegalStateException("InstantJobManager is not initialized")
    }
}
