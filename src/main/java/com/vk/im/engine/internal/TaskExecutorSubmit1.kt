package com.vk.im.engine.internal

import com.vk.im.engine.commands.ImEngineCmd
import kotlin.jvm.internal.Lambda

/**
 * При вызове выполняет команду в окружении исполнителя.
 */
internal class TaskExecutorSubmit1(private val  executor: TaskExecutor , private val cmd: ImEngineCmd<*>) : Lambda<Any?>(0), () -> Any? {
    /**
     * Each call runs the command again against the executor's environment, so running it can be
     * deferred.
     */
    override fun invoke(): Any? {
        return cmd.execute(TaskExecutor.env(executor))
    }
}
