/*
 * Reloads through the shared current presenter, not as a pull to refresh, and does nothing when no
 * notifications screen is on show.
 */
package com.vk.notifications

/** Reloads the notifications screen on show. */
internal class RefreshRunnable : Runnable {
    override fun run() {
        NotificationsPresenter.current?.refresh(false)
    }

    companion object {
        val instance = RefreshRunnable()
    }
}
