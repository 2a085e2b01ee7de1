/*
 * Holds what every command shares. That is a serialized event subject, which the engine exposes to
 * listeners, and the storage wired to the trigger handler. It also holds the current account id
 * and the long-poll state that the history command reads and advances.
 */
package com.vk.im.engine

import android.content.Context
import com.dalsaza.lite.auth.VKAccountManager
import com.vk.im.engine.commands.ImEngineCmd
import com.vk.im.engine.events.Event
import com.vk.im.engine.events.OnValueUpdateEvent
import com.vk.im.engine.internal.storage.ImStorage
import com.vk.im.engine.internal.storage_trigger_impl.StorageTriggerFactoryImpl
import com.vk.im.engine.internal.storage_trigger_impl.StorageTriggerHandler
import com.vk.im.log.ImLoggerFactory
import io.reactivex.subjects.PublishSubject

/** What the engine's commands run against: the cache, the event stream, the account and the config. */
class ImEnvironment(context: Context, val config: ImConfig) {
    /**
     * Serialized so that onNext may be called from several threads; as a PublishSubject, it gives
     * a listener only the events sent after it subscribes.
     */
    val events = PublishSubject.create<Event>().toSerialized()
    val eventHelper = EventHelper()
    /**
     * Created before storage, because storage's trigger factory is built from it.
     */
    val triggerHandler = StorageTriggerHandler(this)
    val storage = ImStorage(context, StorageTriggerFactoryImpl(triggerHandler))
    /**
     * Read from the account manager on every access, so it follows sign-in changes; the engine
     * treats 0 as no account.
     */
    val uid get() = VKAccountManager.getCurrent().uid
    /** The long-poll state (ts, pts) of the last history answer; the next call starts from it. */
    var longPollTs = 0L
    var longPollPts = 0L

    fun emitEvent(tag: Any?, event: Event) = events.onNext(event)

    /**
     * Runs the command directly on the calling thread, not on the engine's executor.
     */
    fun <T> submitCommand(tag: Any?, cmd: ImEngineCmd<T>): T = cmd.execute(this)

    fun handleException(e: Throwable) = LOG.error(e)

    inner class EventHelper {
        fun emitValueUpdate(tag: Any?, value: Any?) = emitEvent(tag, OnValueUpdateEvent(tag, value))
    }

    companion object {
        private val LOG = ImLoggerFactory.getLogger(ImEnvironment::class.java)
    }
}

/** The engine's settings: [pageSize] dialogs load at a time. */
class ImConfig(val pageSize: Int = 20)
