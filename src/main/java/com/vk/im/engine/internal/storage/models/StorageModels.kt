/*
 * Values that storage compares before notifying triggers: an old-and-new pair, and
 * equality-compared snapshots of a dialog and of a dialog count.
 */
package com.vk.im.engine.internal.storage.models

import com.vk.im.engine.models.MsgRequestStatus
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.models.dialogs.DialogsFilter

/** A stored row's value before ([old], null for a new row) and after. */
class StorageModelReplacement<T>(val old: T?, val new: T)

/** The counted fields of a stored dialog: [count] is 1 while it has history, 0 once cleared. */
data class DialogStorageModel(
    val id: Int,
    val count: Int,
    val unreadCount: Int,
    val msgRequestStatus: MsgRequestStatus,
    val localMsgRequestStatus: MsgRequestStatus? = null
) {
    /**
     * localMsgRequestStatus stays null, so two snapshots of one dialog differ only in history,
     * unread count or request status.
     */
    constructor(d: Dialog) : this(d.id, if (d.latestMsg == null) 0 else 1, d.unreadCount, d.msgRequestStatus)
}

data class DialogsCountStorageModel(val filter: DialogsFilter, val count: Int)
