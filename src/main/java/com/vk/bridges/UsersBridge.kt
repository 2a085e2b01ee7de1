/*
 * One call that opens a user's profile by id from a context.
 */
package com.vk.bridges

import android.content.Context

/**
 * Opens users' screens for parts that live outside the app module.
 */
interface UsersBridge {
    fun openProfile(context: Context, uid: Int, solidBackground: Boolean)
}
