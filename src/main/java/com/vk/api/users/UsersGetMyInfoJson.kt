package com.vk.api.users

import com.vk.api.base.ApiRequest
import org.json.JSONObject

/**
 * Wrapper for the users.get method that returns the response JSON as is.
 */
class UsersGetMyInfoJson : ApiRequest<JSONObject>("users.get") {

    init {
        param("fields", "city,sex,country,photo_100,photo_200,timezone,bdate,photo_max_orig")
    }

    /**
     * Returns the JSON as passed in, still wrapped under its response key.
     */
    override fun parse(json: JSONObject): JSONObject {
        // nothing interesting, just return
        return json
    }

    fun parseResponse(json: JSONObject): JSONObject {
        return parse(json)
    }
}
