/*
 * Checks the shared HTTP client against local sockets and a blocking resolver. One test runs a
 * one-shot server thread that records the request header lines and answers with a fixed body. The
 * other holds DNS resolution on latches while virtual clock time advances, to see when a call
 * stuck past its connect timeout is cancelled and which event is tracked for it.
 */
package com.vk.core.network

import com.vk.core.c.trackedEvents
import okhttp3.Dns
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class NetworkTest {
    @Test
    fun clientSendsTheUserAgent() {
        val server = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        val headers = mutableListOf<String>()
        // Reads header lines up to the blank line that ends the request head, so only headers land
        // in the list. The reply asks to close the connection, and use() closes the socket, so the
        // client can finish reading the body.
        val serving = thread {
            server.accept().use { socket ->
                val reader = socket.getInputStream().bufferedReader()
                generateSequence { reader.readLine()?.takeIf { it.isNotEmpty() } }.toCollection(headers)
                socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\nConnection: close\r\n\r\nok".toByteArray())
            }
        }
        val url = "http://localhost:${server.localPort}/method/users.get"
        // The request sets its own User-Agent of other; the assertions below expect exactly one
        // User-Agent line, carrying the client's own value instead.
        val body = Network.client.newCall(Request.Builder().url(url).header("User-Agent", "other").build()).execute().use { it.body()!!.string() }
        // Joining before the header list is read guarantees the server thread has finished filling
        // it.
        serving.join()
        server.close()
        assertEquals("ok", body)
        val agent = headers.filter { it.startsWith("User-Agent:") }
        assertEquals(1, agent.size)
        assertTrue(agent[0], agent[0].startsWith("User-Agent: Lite (Android "))
    }

    @Test
    fun callStuckPastConnectTimeoutIsCancelledAndReported() {
        val resolving = CountDownLatch(1)
        val release = CountDownLatch(1)
        // Signals resolving when lookup starts, then blocks for up to 10 seconds until release, so
        // the call stays stuck before it can connect.
        val stuck = Dns { host ->
            resolving.countDown()
            release.await(10, TimeUnit.SECONDS)
            Dns.SYSTEM.lookup(host)
        }
        val client = Network.client.newBuilder().dns(stuck).connectTimeout(1, TimeUnit.SECONDS).build()
        val call = client.newCall(Request.Builder().url("http://localhost:9/").build())
        val calling = thread { runCatching { call.execute() } }
        assertTrue(resolving.await(5, TimeUnit.SECONDS))
        // At 1400 ms of virtual time, past the 1000 ms timeout, the call must not be cancelled
        // yet. Only after another 200 ms, 1600 ms in all, is one cancel event expected, carrying
        // the timeout in milliseconds. The real 300 ms sleep gives other threads time to act, so a
        // cancel that came too early would show up.
        ShadowSystemClock.advanceBy(1400, TimeUnit.MILLISECONDS)
        Thread.sleep(300)
        assertFalse(call.isCanceled)
        ShadowSystemClock.advanceBy(200, TimeUnit.MILLISECONDS)
        val events = trackedEvents("PERF.ERROR.CANCEL_CONNECTION")
        assertEquals(listOf("{\"timeout\":1000}"), events)
        // Releasing the resolver lets the executing thread finish, and the call is checked as
        // cancelled only after that thread has returned.
        release.countDown()
        calling.join()
        assertTrue(call.isCanceled)
    }
}
