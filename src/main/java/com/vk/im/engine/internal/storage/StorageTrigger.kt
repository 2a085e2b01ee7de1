/*
 * Lets storage notify listeners per model class: the factory hands back the trigger for a class,
 * or null when none is registered.
 */
package com.vk.im.engine.internal.storage

import com.vk.im.engine.internal.storage.models.StorageModelReplacement

/** Hears of rows of one model that the storage replaced with other values. */
interface StorageTrigger<T> {
    fun onReplacements(replacements: Collection<StorageModelReplacement<T>>)
}

interface StorageTriggerFactory {
    fun <T> getTrigger(clazz: Class<T>): StorageTrigger<T>?
}
