/*
 * Reads a user or community from API JSON once, when the object is built; two Users are equal only
 * when their whole JSON text matches.
 */
package com.vk.im.engine.models.users

import org.json.JSONObject

/**
 * A user as the messaging engine keeps it; a community has a negative id and its name as first name.
 */
class User(val json: JSONObject) {
    val id: Int = json.getInt("id")
    /**
     * Communities carry "name" instead of "first_name", so "name" fills the first name.
     */
    val firstName: String = json.optString("first_name", json.optString("name"))
    val lastName: String = json.optString("last_name")
    val photo: String? = json.optString("photo_100", null)
    val isOnline: Boolean = json.optInt("online") == 1

    /**
     * Trimmed so an empty last name leaves no trailing space: "Ann" and "" give "Ann".
     */
    val fullName get() = "$firstName $lastName".trim()

    /** The name in [case]; the API gives the nominative only. */
    fun getName(case: UserNameCase) = fullName

    override fun equals(other: Any?) = other is User && other.json.toString() == json.toString()

    override fun hashCode() = id
}
