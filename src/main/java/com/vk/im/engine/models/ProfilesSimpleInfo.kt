/*
 * A read-only view over a SparseArray of profiles by id; getUsers hands out that array itself.
 */
package com.vk.im.engine.models

import android.util.SparseArray
import com.vk.im.engine.models.users.User

/** A read-only copy of loaded profiles, for binding views. */
class ProfilesSimpleInfo(private val users: SparseArray<User>) {
    fun getUsers() = users

    fun getProfile(id: Int): User? = users.get(id)

    fun all(): List<User> = (0 until users.size()).map { users.valueAt(it) }
}
