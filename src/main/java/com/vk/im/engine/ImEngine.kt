/*
 * Front door of the messaging engine. Commands go in through the submit methods and run on the
 * TaskExecutor against one shared ImEnvironment. Results come back as Singles, and changes arrive
 * as events from observeEvents. The environment and executor are made once per engine, from the
 * application context.
 */
package com.vk.im.engine

import android.content.Context
import com.vk.im.engine.commands.ImEngineCmd
import com.vk.im.engine.commands.account.AccountCountersGetCmd
import com.vk.im.engine.commands.account.AccountInfoGetCmd
import com.vk.im.engine.commands.etc.LongPollHistoryGetCmd
import com.vk.im.engine.models.Source
import com.vk.im.engine.events.Event
import com.vk.im.engine.internal.TaskExecutor
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable

/**
 * The messaging engine: runs commands on its executor against the API and its SQLite cache, and sends out what
 * changed as events. One engine serves the app (see ImEngineProvider).
 */
class ImEngine(context: Context, val config: ImConfig) {
    private val env = ImEnvironment(context.applicationContext, config)
    private val executor = TaskExecutor(env)

    private var started = false

    /**
     * Catches up once signed in, at most once: the account's info and counters, and what was missed since the last
     * long-poll state.
     */
    fun start() {
        // With no account signed in this returns without setting started, so a later call after
        // sign-in still catches up.
        if (!isInitialized() || started) return
        started = true
        submit(AccountInfoGetCmd(Source.NETWORK))
        submit(AccountCountersGetCmd())
        submit(LongPollHistoryGetCmd())
    }

    /** Commands need a signed-in account. */
    fun isInitialized() = env.uid != 0

    fun observeEvents(): Observable<Event> = env.events

    /** Runs [cmd] in the background; its error is only logged. */
    fun submit(cmd: ImEngineCmd<*>): Disposable = submitWithResult(cmd).subscribe({}, env::handleException)

    fun <T> submitWithResult(cmd: ImEngineCmd<T>): Single<T> = submitSingle(null, cmd)

    /**
     * Lazy: nothing runs until something subscribes, and the command then runs on the executor's
     * scheduler.
     */
    fun <T> submitSingle(tag: Any?, cmd: ImEngineCmd<T>): Single<T> = Single.fromCallable(executor.callable(cmd)).subscribeOn(executor.scheduler)

    fun <T> submitBlocking(tag: Any?, cmd: ImEngineCmd<T>): T = executor.submitBlocking(cmd)
}
