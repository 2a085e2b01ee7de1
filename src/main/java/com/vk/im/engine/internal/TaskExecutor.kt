/*
 * Runs engine commands on a fixed pool of four threads. callable wraps a command in a BoundCmd
 * that executes it against the executor's environment, and submitBlocking submits that to the pool
 * and waits. scheduler exposes the same pool to RxJava, so blocking calls and Rx work share those
 * four threads.
 */
package com.vk.im.engine.internal

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.ImEngineCmd
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import kotlin.jvm.internal.Lambda

/** Runs the engine's commands on its own threads. */
class TaskExecutor(val env: ImEnvironment) {
    private val pool = Executors.newFixedThreadPool(4)
    val scheduler = Schedulers.from(pool)

    fun <T> callable(cmd: ImEngineCmd<T>): Callable<T> {
        val task = BoundCmd(this, cmd)
        @Suppress("UNCHECKED_CAST")
        return Callable { task() as T }
    }

    /** Runs [cmd] and waits for it; its error is thrown as it is. */
    fun <T> submitBlocking(cmd: ImEngineCmd<T>): T = try {
        pool.submit(callable(cmd)).get()
    } catch (e: ExecutionException) {
        // Unwraps the command's own exception so callers see it rather than ExecutionException; a
        // wrapper with no cause is rethrown itself.
        throw e.cause ?: e
    }

    companion object {
        fun env(executor: TaskExecutor): ImEnvironment = executor.env
    }

    /**
     * При вызове выполняет команду в окружении исполнителя.
     */
    internal class BoundCmd(private val  executor: TaskExecutor , private val cmd: ImEngineCmd<*>) : Lambda<Any?>(0), () -> Any? {
        /**
         * Each call runs the command again against the executor's environment, so running it can be
         * deferred.
         */
        override fun invoke(): Any? {
            return cmd.execute(TaskExecutor.env(executor))
        }
    }
}
