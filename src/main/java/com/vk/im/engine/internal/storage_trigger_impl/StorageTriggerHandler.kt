/*
 * Reloads dialog counts and account info from the cache on one background thread and emits each
 * reloaded value as an update. Count reloads are skipped while disabled or after shutdown, and
 * account info reloads are skipped only after shutdown. Message request changes are emitted at
 * once on the caller's thread with no gating.
 */
package com.vk.im.engine.internal.storage_trigger_impl

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.account.AccountInfoGetCmd
import com.vk.im.engine.commands.dialogs.DialogsCountValueLoadCmd
import com.vk.im.engine.events.OnMsgRequestChangedEvent
import com.vk.im.engine.models.MsgRequestStatus
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.dialogs.DialogsFilter
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory

class StorageTriggerHandler(private val env: ImEnvironment) {

    @Volatile
    private var enabled = true

    @Volatile
    private var stopped = false

    /**
     * A single thread runs posted reloads one at a time in submission order.
     */
    private val executor = Executors.newSingleThreadExecutor(ExecutorThreadFactory)

    private fun post(task: () -> Unit) {
        executor.submit(Runnable {
            try {
                // An exception from a task goes to the environment handler instead of staying
                // hidden in the Future that submit returns.
                task()
            } catch (exc: Exception) {
                env.handleException(exc)
            }
        })
    }

    private fun isActive(): Boolean = enabled && !stopped

    fun shutdown() {
        stopped = true
        // Interrupts a running reload and drops queued ones; later invalidate calls return early
        // on the stopped flag.
        executor.shutdownNow()
    }

    fun notifyMsgRequestChanged(dialogId: Int, oldStatus: MsgRequestStatus, newStatus: MsgRequestStatus) {
        env.emitEvent(this, OnMsgRequestChangedEvent(null, dialogId, oldStatus, newStatus))
    }

    fun invalidateDialogsCount(filter: DialogsFilter) {
        // The check happens at posting time, so a reload that is already queued still runs after
        // setEnabled(false).
        if (!isActive()) return
        post {
            val value = env.submitCommand(this, DialogsCountValueLoadCmd(Source.CACHE, filter))
            env.eventHelper.emitValueUpdate(this, value)
        }
    }

    fun invalidateDialogsCounts(filters: Collection<DialogsFilter>) {
        filters.forEach {
            invalidateDialogsCount(it)
        }
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    /**
     * Not gated by isActive, so it is posted even while disabled; after shutdown nothing is posted.
     */
    fun invalidateAccountInfo() {
        if (stopped) return
        post {
            val info = env.submitCommand(this, AccountInfoGetCmd(Source.CACHE))
            env.eventHelper.emitValueUpdate(this, info)
        }
    }

    private object ExecutorThreadFactory : ThreadFactory {
        override fun newThread(runnable: Runnable): Thread = Thread(runnable)
    }
}
