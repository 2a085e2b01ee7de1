package com.vk.im.engine.models.users

import org.json.JSONObject

/**
 * A user as the messaging engine keeps it.
 */
class User(json: JSONObject) {
    val id: Int = json.getInt("id")
    val firstName: String = json.optString("first_name")
    val lastName: String = json.optString("last_name")
    val photo: String? = json.optString("photo_100", null)
}
