/*
 * Base class for Robolectric tests that run against a MockWebServer. Before each test, the
 * server's URL replaces the app's base URL. answer takes the next request, replies with the given
 * body, and waits until that reply has reached the main looper and been handled there.
 */
package com.tellerel.core

import android.os.Looper.getMainLooper
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
abstract class ServerTest {
    val server = MockWebServer()

    @Before
    fun startServer() {
        server.start()
        System.setProperty("server.url", server.url("").toString().trimEnd('/'))
    }

    @After
    fun stopServer() = server.shutdown()

    fun answer(body: String, code: Int = 200): String {
        // The client is still waiting at this point, because MockWebServer's queue dispatcher
        // holds each request until a response is enqueued.
        val path = server.takeRequest(5, TimeUnit.SECONDS)!!.path!!
        // Flushes pending main-thread work first, so isIdle below turns false only when this
        // reply's callback is posted.
        shadowOf(getMainLooper()).idle()
        server.enqueue(MockResponse().setResponseCode(code).setBody(body))
        // Polls up to 500 times at 10 ms intervals, about five seconds in all, for the worker
        // thread to post to the main looper.
        repeat(500) {
            if (!shadowOf(getMainLooper()).isIdle) return path.also { shadowOf(getMainLooper()).idle() }
            Thread.sleep(10)
        }
        fail("no reply reached the main thread")
        return path
    }
}
