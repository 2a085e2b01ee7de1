/*
 * Logs uncaught exceptions reported through libverify's UncaughtExceptionListener by passing the
 * throwable, the thread name and the throwable's text to L.d. The name is empty when no thread is
 * given.
 */
package com.vk.verification.impl

import com.dalsaza.lite.utils.L

import ru.mail.libverify.api.UncaughtExceptionListener

internal object VerificationUncaughtExceptionListener : UncaughtExceptionListener {
    override fun uncaughtException(thread: Thread?, throwable: Throwable) {
        val name: String = if (thread == null) "" else thread.name
        L.d(throwable, *arrayOf<Any>(name, throwable.toString()))
    }
}
