/*
 * Small shared models: where a command reads its data, a dialog's sort weight, request states,
 * members whose id sign tells user from community, an optional value, and an int-keyed entity map.
 */
package com.vk.im.engine.models

import android.util.SparseArray
import com.vk.im.engine.utils.collection.IntCollection

/** Where a command reads its data: the local cache only, or the server (stored, then read). */
enum class Source { CACHE, ACTUAL, NETWORK }

/** Sort weight of a dialog in the list: the id of its latest message; newer dialogs weigh more. */
data class Weight(val value: Long) : Comparable<Weight> {
    /**
     * A heavier weight means a newer latest message.
     */
    override fun compareTo(other: Weight) = value.compareTo(other.value)

    companion object {
        @JvmField
        val MAX = Weight(Long.MAX_VALUE)
    }
}

/** A message-request state of a dialog. */
enum class MsgRequestStatus { ACCEPTED, PENDING, REJECTED }

/** A user or a community (negative id), whose profile the list shows. */
data class Member(@get:JvmName("id") val id: Int) {
    /**
     * The property's getter is renamed to id on the JVM, so this explicit getId does not clash
     * with it.
     */
    fun getId() = id

    /**
     * A community id always comes out negative: (GROUP, 5) and (GROUP, -5) both give -5. A user id
     * is kept as given.
     */
    constructor(type: MemberType, id: Int) : this(if (type == MemberType.GROUP) -Math.abs(id) else id)

    /**
     * False when other is null.
     */
    fun isSame(other: Member?) = other?.id == id

    fun getType() = if (id < 0) MemberType.GROUP else MemberType.USER
}

/** What a [Member] is: a user, or a community (negative id). */
enum class MemberType { USER, GROUP }

/** A value that may be absent, e.g. a count not in the cache yet. */
class EntityValue<T>(val value: T? = null) {
    fun isEmpty() = value == null
}

/** Entities by int id. */
class EntityIntMap<T>(val map: SparseArray<T> = SparseArray()) {
    /**
     * SparseArray keeps its keys sorted, so keys come out ascending.
     */
    fun keys(): IntCollection = IntCollection((0 until map.size()).map { map.keyAt(it) })

    fun findCached(id: Int): T? = map.get(id)
}

/** The account's counters from the server. */
class AccountCounters(val messages: Int = 0, val friends: Int = 0, val notifications: Int = 0)
