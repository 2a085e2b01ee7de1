/*
 * A process-wide singleton: listeners register per id, and post() queues delivery on the main
 * looper. Listeners therefore always run on the main thread, whatever thread posted. The listener
 * map is guarded by the instance lock.
 */
package com.vk.attachpicker.events

import android.os.Handler
import android.os.Looper
import com.vk.attachpicker.notifications.NotificationListener

/**
 * App-wide notices by numeric id: a posted value reaches, on the main thread, the listeners of its id.
 */
class NotificationCenter private constructor() {
    private val listeners = HashMap<Int, MutableList<NotificationListener<Any?>>>()
    private val handler = Handler(Looper.getMainLooper())

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> addListener(id: Int, listener: NotificationListener<T>) {
        // Adding the same listener twice makes it hear each post twice.
        listeners.getOrPut(id) { ArrayList() }.add(listener as NotificationListener<Any?>)
    }

    @Synchronized
    fun removeListener(listener: NotificationListener<*>) {
        // Removes one registration per id. Lists left empty stay in the map.
        listeners.values.forEach { it.remove(listener) }
    }

    fun post(id: Int, value: Any?) {
        handler.post {
            // Copies the list under the lock and calls the listeners outside it, so a listener may
            // add or remove listeners while being notified. listId is always 0.
            synchronized(this) { listeners[id]?.toList() }?.forEach { it.onNotification(id, 0, value) }
        }
    }

    companion object {
        private val instance = NotificationCenter()

        @JvmStatic
        fun getInstance() = instance
    }
}
