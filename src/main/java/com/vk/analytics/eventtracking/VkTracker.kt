/*
 * Single app-wide tracker: every logEvent call is wrapped in an action and queued on one
 * single-thread executor. Events therefore reach EventsStorage one at a time in call order, and
 * callers never wait on the database. Storage is created lazily from the application context, and
 * non-fatal throwables take the same path after being logged.
 */
package com.vk.analytics.eventtracking

import com.dalsaza.lite.utils.L
import com.vk.core.util.AppContextHolder
import java.util.concurrent.Executors

/**
 * The app's event tracker: events are written, in order, to [EventsStorage] on the tracker's own thread; non-fatal
 * errors are logged and tracked as events too.
 */
object VkTracker {
    /**
     * One worker thread keeps the writes ordered and lets only one run against the database at a
     * time.
     */
    private val executor = Executors.newSingleThreadExecutor(VkTrackerThreadFactory)
    /**
     * Built on first access, so no database is opened until an event is stored.
     */
    internal val storage by lazy { EventsStorage(AppContextHolder.context) }

    /** Tracks [name] with one parameter. */
    fun trackEvent(name: String, key: String, value: Any?) = logEvent(Event(name, mapOf(key to value)))

    /** The tracker, as its queued actions name it. */
    internal val instance get() = this

    /** Logs [th] and tracks it as a "NON_FATAL" event. */
    fun trackNonFatalThrowable(th: Throwable) {
        L.error(th)
        // The event carries th.toString(), which is the throwable's class and message, not its
        // stack trace.
        logEvent(Event("NON_FATAL", mapOf("error" to th.toString())))
    }

    /** [trackNonFatalThrowable], as the friends reload calls it. */
    fun logException(th: Throwable) = trackNonFatalThrowable(th)

    fun logEvent(event: Event) {
        val action = VkTrackerLogEventAction(VkTrackerLogEvent(event))
        // Returns at once. Whatever the queued action does, including failing, happens later on
        // the tracker thread.
        executor.execute { action() }
    }

    internal fun logEventInternal(tracker: VkTracker, event: Event) = tracker.storage.add(event)
}

/** One tracked event: its name and parameters. */
class Event(val name: String, val params: Map<String, Any?>)

/** A pending [VkTracker.logEvent] call: the event it logs. */
internal class VkTrackerLogEvent(val event: Event)

/** Logs what fails on the tracker's thread. */
internal object VkTrackerExceptionHandler : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(t: Thread?, e: Throwable) = L.error(e)
}
