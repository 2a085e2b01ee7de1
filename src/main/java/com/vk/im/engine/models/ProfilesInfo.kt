/*
 * Holds profiles in a SparseArray keyed by id, so a later profile with the same id replaces an
 * earlier one, both when built and when merged.
 */
package com.vk.im.engine.models

import android.util.SparseArray
import com.vk.im.engine.models.users.User

/**
 * The loaded profiles, by id.
 */
class ProfilesInfo(users: Collection<User> = emptyList()) {
    val users = SparseArray<User>().apply { users.forEach { put(it.id, it) } }

    /** The profile of this id, null when it isn't loaded. */
    fun getProfile(id: Int): User? = users.get(id)

    fun all(): List<User> = (0 until users.size()).map { users.valueAt(it) }

    fun isEmpty() = users.size() == 0

    fun clear() = users.clear()

    /** Adds or replaces every profile of [other]. */
    fun merge(other: ProfilesInfo) = other.all().forEach { users.put(it.id, it) }

    /** Replaces the profiles already held that [other] changes; returns those that changed. */
    fun update(other: ProfilesInfo): ProfilesInfo {
        // Only ids already held and now different count: a new id in other is ignored, not added.
        val changed = ProfilesInfo(other.all().filter { users.get(it.id).let { old -> old != null && old != it } })
        merge(changed)
        return changed
    }

    /**
     * The SparseArray is cloned, so later merges don't show in the copy; the User objects
     * themselves are shared.
     */
    fun toSimpleInfo() = ProfilesSimpleInfo(users.clone())
}
