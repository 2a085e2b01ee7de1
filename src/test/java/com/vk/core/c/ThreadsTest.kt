/*
 * Tests the token-based main-thread posting of ConcurrentExt, the ordering of a DispatchQueue and
 * the crash reporting of the network executor. trackedEvents reads the tracker's events table
 * directly; the report is written off the test thread, so it polls rather than reading once.
 */
package com.vk.core.c

import android.os.Looper
import android.os.Process
import com.vk.analytics.eventtracking.VkTracker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Reads the parameters of the tracker's stored events named [name], oldest first, waiting up to 5 s for one. */
fun trackedEvents(name: String): List<String> {
    val until = System.currentTimeMillis() + 5000
    while (true) {
        // Selects the params of events with that name in id order; use closes the cursor after the
        // sequence has collected one string per row.
        val events = VkTracker.storage.helper.readableDatabase.rawQuery("SELECT params FROM events WHERE name = ? ORDER BY id", arrayOf(name)).use {
            generateSequence { if (it.moveToNext()) it.getString(0) else null }.toList()
        }
        // Returns the first non-empty read, or whatever was read, possibly nothing, once 5 s have
        // passed.
        if (events.isNotEmpty() || System.currentTimeMillis() > until) return events
        Thread.sleep(20)
    }
}

@RunWith(RobolectricTestRunner::class)
class ThreadsTest {
    @Test
    fun postKeepsOnlyTheNewestActionOfAToken() {
        val ran = mutableListOf<String>()
        val token = Any()
        // A second post with the same token replaces the pending first one, so only "second" runs,
        // and the other token's shorter 50 ms delay lets it run first.
        ConcurrentExt.post(token, 100) { ran += "first" }
        ConcurrentExt.post(token, 100) { ran += "second" }
        ConcurrentExt.post(Any(), 50) { ran += "other" }
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS)
        assertEquals(listOf("other", "second"), ran)
        // cancel drops the token's pending action before it is due, so nothing is added.
        ConcurrentExt.post(token, 100) { ran += "cancelled" }
        ConcurrentExt.cancel(token)
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS)
        assertEquals(2, ran.size)
    }

    @Test
    fun dispatchQueueRunsTasksInOrderOnItsThread() {
        val queue = DispatchQueue("test-queue", Process.THREAD_PRIORITY_BACKGROUND)
        val ran = Collections.synchronizedList(mutableListOf<String>())
        val done = CountDownLatch(1)
        val dropped = Runnable { ran += "dropped" }
        queue.postDelayed(dropped, 10_000)
        // A plain post runs on the queue's own thread, named by the first constructor argument.
        queue.post(Runnable { ran += Thread.currentThread().name })
        // A negative delay still runs, after the earlier post.
        queue.postDelayed(Runnable { ran += "second" }, -1)
        queue.cancel(dropped)
        // Tasks run in order, so the latch counting down shows that everything posted before it
        // has run or been cancelled.
        queue.post(Runnable { done.countDown() })
        assertTrue(done.await(5, TimeUnit.SECONDS))
        assertEquals(listOf("test-queue", "second"), ran)
    }

    @Test
    fun failuresOnNetworkThreadsAreTrackedAsNonFatal() {
        val name = arrayOfNulls<String>(1)
        // The task throws after recording its thread name; the executor reports the exception as a
        // NON_FATAL event whose params hold its toString.
        VkExecutors.networkExecutor.execute {
            name[0] = Thread.currentThread().name
            throw IllegalStateException("boom")
        }
        val events = trackedEvents("NON_FATAL")
        // Network threads are named with the vk-network-thread- prefix.
        assertTrue(name[0]!!.startsWith("vk-network-thread-"))
        assertEquals(listOf("{\"error\":\"java.lang.IllegalStateException: boom\"}"), events)
    }
}
