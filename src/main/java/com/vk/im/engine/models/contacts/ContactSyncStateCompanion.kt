package com.vk.im.engine.models.contacts

/**
 * Репрезентует состояние синхронизации контактов.
 */
interface ContactSyncState {

    /**
     * Named, empty companion that extension functions can attach to.
     */
    companion object ContactSyncStateCompanion
}
