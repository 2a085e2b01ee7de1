/*
 * Contract for engine work: execute receives the shared environment and returns the command's
 * result.
 */
package com.vk.im.engine.commands

import com.vk.im.engine.ImEnvironment

/** A unit of the engine's work, run on its executor against its environment. */
interface ImEngineCmd<T> {
    fun execute(env: ImEnvironment): T
}
