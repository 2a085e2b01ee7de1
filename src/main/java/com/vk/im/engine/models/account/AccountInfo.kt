/*
 * Account identity parsed from and written back to JSON under the same keys, so stored info reads
 * back equal.
 */
package com.vk.im.engine.models.account

import org.json.JSONObject

/** The signed-in account, from account.getProfileInfo. */
data class AccountInfo(val id: Int, val firstName: String, val lastName: String) {
    constructor(json: JSONObject) : this(json.optInt("id"), json.optString("first_name"), json.optString("last_name"))

    fun toJson(): JSONObject = JSONObject().put("id", id).put("first_name", firstName).put("last_name", lastName)
}
