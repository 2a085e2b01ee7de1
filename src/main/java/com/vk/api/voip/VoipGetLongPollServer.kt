/*
 * Calls voip.getLongPollServer and returns its response object unchanged.
 */
package com.vk.api.voip

import com.vk.api.base.ApiRequest
import org.json.JSONObject

/**
 * The address and key of the calls' long poll server.
 */
class VoipGetLongPollServer : ApiRequest<JSONObject>("voip.getLongPollServer") {
    /**
     * Throws JSONException when the answer lacks a response object.
     */
    override fun parse(json: JSONObject): JSONObject = json.getJSONObject("response")
}
