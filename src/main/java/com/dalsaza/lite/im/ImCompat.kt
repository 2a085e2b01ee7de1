/*
 * Maps the messaging engine's User onto the app's UserProfile field by field.
 */
package com.dalsaza.lite.im

import com.dalsaza.lite.UserProfile
import com.vk.im.engine.models.users.User

/**
 * Turns the messaging engine's models into the app's.
 */
object ImCompat {
    fun toUserProfile(user: User): UserProfile = UserProfile().apply {
        uid = user.id
        firstName = user.firstName
        lastName = user.lastName
        // trim drops the joining space when a name part is empty, so "Anna" and "" give "Anna".
        fullName = "${user.firstName} ${user.lastName}".trim()
        photo = user.photo
    }
}
