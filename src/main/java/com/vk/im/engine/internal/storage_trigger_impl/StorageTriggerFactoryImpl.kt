/*
 * Turns storage replacements of account info, dialog counts and dialogs into calls on a shared
 * StorageTriggerHandler. getTrigger looks up a model class and builds a trigger for it, and that
 * trigger's onReplacements decides which cached values must be reloaded. The dialog trigger
 * collects flags over the whole batch, so each of its two counters is reloaded at most once per
 * call. It then reports every message request status change.
 */
package com.vk.im.engine.internal.storage_trigger_impl

import com.vk.im.engine.internal.storage.StorageTrigger
import com.vk.im.engine.internal.storage.StorageTriggerFactory
import com.vk.im.engine.internal.storage.models.DialogStorageModel
import com.vk.im.engine.internal.storage.models.DialogsCountStorageModel
import com.vk.im.engine.internal.storage.models.StorageModelReplacement
import com.vk.im.engine.models.MsgRequestStatus
import com.vk.im.engine.models.account.AccountInfo
import com.vk.im.engine.models.dialogs.DialogsFilter

class StorageTriggerFactoryImpl(private val handler: StorageTriggerHandler) : StorageTriggerFactory {

    /**
     * Keys are exact classes, so a subclass of a listed model finds no entry and getTrigger
     * returns null.
     */
    private val triggers: Map<Class<*>, () -> StorageTrigger<*>> = mapOf(
            Pair(AccountInfo::class.java) {
                AccountInfoTrigger(handler)
            },
            Pair(DialogsCountStorageModel::class.java) {
                DialogsCountTrigger(handler)
            },
            Pair(DialogStorageModel::class.java) {
                DialogStorageTrigger(handler)
            }
    )

    @Suppress("UNCHECKED_CAST")
    override fun <T> getTrigger(clazz: Class<T>): StorageTrigger<T>? {
        // Each call invokes the factory lambda, so triggers are not reused between calls.
        return triggers[clazz]?.invoke() as? StorageTrigger<T>
    }

    private class AccountInfoTrigger(private val handler: StorageTriggerHandler) : StorageTrigger<AccountInfo> {
        override fun onReplacements(replacements: Collection<StorageModelReplacement<AccountInfo>>) {
            // Whatever the batch holds, account info is reloaded; the replacements themselves are
            // not inspected.
            handler.invalidateAccountInfo()
        }
    }

    private class DialogsCountTrigger(private val handler: StorageTriggerHandler) : StorageTrigger<DialogsCountStorageModel> {
        override fun onReplacements(replacements: Collection<StorageModelReplacement<DialogsCountStorageModel>>) {
            // Reloads the count of each filter found in the new values; a repeated filter is
            // passed on and reloaded once per occurrence.
            handler.invalidateDialogsCounts(replacements.map { it.new.filter })
        }
    }

    private class DialogStorageTrigger(private val handler: StorageTriggerHandler) : StorageTrigger<DialogStorageModel> {
        override fun onReplacements(replacements: Collection<StorageModelReplacement<DialogStorageModel>>) {
            var invalidateUnreadCounter = false
            var invalidateRequestsCounter = false
            replacements.forEach {
                val oldCount = it.old?.count
                val newCount = it.new.count
                val oldUnreadCount = it.old?.unreadCount
                val newUnreadCount = it.new.unreadCount
                // For an inserted dialog old is null, so a zero count counts as a change;
                // unreadCount going from 3 to 0 sets the flag, while 0 to 0 or 3 to 2 does not.
                invalidateUnreadCounter = invalidateUnreadCounter ||
                        (oldCount != newCount && newCount == 0) ||
                        (oldUnreadCount != newUnreadCount && newUnreadCount != null && newUnreadCount == 0)

                // A local status takes precedence over the server status; if both are null the
                // result is null, which the requests check treats as no previous status.
                val oldStatus = it.old?.localMsgRequestStatus ?: it.old?.msgRequestStatus
                val newStatus = it.new.localMsgRequestStatus ?: it.new.msgRequestStatus

                // A dialog without a previous status, leaving the pending state or ending up pending changes the requests count
                invalidateRequestsCounter = invalidateRequestsCounter ||
                        !(oldStatus != null &&
                                (oldStatus != MsgRequestStatus.PENDING || newStatus == MsgRequestStatus.PENDING) &&
                                newStatus != MsgRequestStatus.PENDING)
            }
            if (invalidateUnreadCounter) {
                handler.invalidateDialogsCount(DialogsFilter.UNREAD)
            }
            if (invalidateRequestsCounter) {
                handler.invalidateDialogsCount(DialogsFilter.REQUESTS)
            }

            // Runs after the counter reloads are queued; a dialog whose old status is null, such
            // as a newly stored one, produces no event.
            replacements.forEach {
                val oldStatus = it.old?.localMsgRequestStatus ?: it.old?.msgRequestStatus
                val newStatus = it.new.localMsgRequestStatus ?: it.new.msgRequestStatus
                if (oldStatus != null && oldStatus != newStatus) {
                    handler.notifyMsgRequestChanged(it.new.id, oldStatus, newStatus)
                }
            }
        }
    }
}
