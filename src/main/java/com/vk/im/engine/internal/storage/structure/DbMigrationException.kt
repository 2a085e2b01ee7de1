/*
 * Wraps a failed database migration step's message and causing exception.
 */
package com.vk.im.engine.internal.storage.structure

class DbMigrationException(msg: String, cause: Throwable): RuntimeException(msg, cause)
