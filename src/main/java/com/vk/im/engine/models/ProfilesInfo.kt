package com.vk.im.engine.models

import android.util.SparseArray
import com.vk.im.engine.models.users.User

/**
 * The loaded profiles, by id.
 */
class ProfilesInfo(users: Collection<User> = emptyList()) {
    private val users = SparseArray<User>().apply { users.forEach { put(it.id, it) } }

    /** The profile of this id, null when it isn't loaded. */
    fun getProfile(id: Int): User? = users.get(id)
}
