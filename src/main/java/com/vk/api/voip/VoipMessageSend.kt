/*
 * Sends a VoIP event to a peer, passing the JSON message as text along with peer, random and
 * device ids, and returns the integer response.
 */
package com.vk.api.voip

import com.vk.api.base.ApiRequest
import org.json.JSONObject

class VoipMessageSend(peerId: Int, message: JSONObject, randomId: Int, deviceId: String): ApiRequest<Int>("messages.sendVoipEvent") {

    companion object {
        val typeOne = 926
        val typeTwo = 923
        val typeThree = 928

    }

    init {
        intParam("peer_id", peerId)
        intParam("random_id", randomId)
        // The string template calls message.toString(), so the object is sent as compact JSON
        // text.
        param("message", "${message}")
        param("device_id", deviceId)
    }

    override fun parse(json: JSONObject): Int {
        return json.getInt("response")
    }

    fun parseResponse(json: JSONObject): Int {
        return parse(json)
    }

}
