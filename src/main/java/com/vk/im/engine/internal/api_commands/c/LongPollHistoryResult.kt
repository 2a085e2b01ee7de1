/*
 * A mutable holder that LongPollHistoryParser fills in place: server, key, ts and pts for the next
 * long poll, counters, parsed events, messages keyed by id, user profiles, and the hasMore flag.
 */
package com.vk.im.engine.internal.api_commands.c

import android.util.SparseArray
import com.vk.im.engine.models.AccountCounters
import com.vk.im.engine.models.longpoll.LpEvent
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.users.User
import java.util.ArrayList

class LongPollHistoryResult {
    var server: String = ""
    var key: String = ""
    var ts: Long = 0
    var pts: Long = 0

    var counters: AccountCounters = AccountCounters()

    val events: ArrayList<LpEvent> = ArrayList()

    val messages: SparseArray<Msg> = SparseArray()

    var profiles: SparseArray<User> = SparseArray()

    var hasMore: Boolean = false
}
