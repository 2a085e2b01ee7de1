/*
 * Resets through the current presenter: counters forgotten, rows cleared, list reloaded. With no
 * screen on show, nothing happens.
 */
package com.vk.notifications

/** Resets the notifications screen on show. */
internal class ResetRunnable : Runnable {
    override fun run() {
        NotificationsPresenter.current?.reset()
    }

    companion object {
        val instance = ResetRunnable()
    }
}
