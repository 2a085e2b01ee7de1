package com.vk.im.engine.internal

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.ImEngineCmd
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors

/** Runs the engine's commands on its own threads. */
class TaskExecutor(val env: ImEnvironment) {
    private val pool = Executors.newFixedThreadPool(4)
    val scheduler = Schedulers.from(pool)

    fun <T> callable(cmd: ImEngineCmd<T>): Callable<T> {
        val task = TaskExecutorSubmit1(this, cmd)
        @Suppress("UNCHECKED_CAST")
        return Callable { task() as T }
    }

    /** Runs [cmd] and waits for it; its error is thrown as it is. */
    fun <T> submitBlocking(cmd: ImEngineCmd<T>): T = try {
        pool.submit(callable(cmd)).get()
    } catch (e: ExecutionException) {
        throw e.cause ?: e
    }

    companion object {
        fun env(executor: TaskExecutor): ImEnvironment = executor.env
    }
}
