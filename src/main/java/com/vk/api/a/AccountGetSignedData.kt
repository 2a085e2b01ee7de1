/*
 * Builds an API request that sends an app id and reads back a signature plus one data string,
 * whose JSON key each subclass chooses by passing its name. The overridden parse hands off to a
 * private parser holding that key, and parseResponse exposes the same parsing publicly.
 */
package com.vk.api.a

import com.vk.api.base.ApiRequest
import com.dalsaza.lite.data.JsonParser
import org.json.JSONObject

abstract class AccountGetSignedData(
        appId: Int,
        method: String,
        dataField: String) : ApiRequest<AccountGetSignedData.SignedData>(method) {

    // response parser
    private val parser = SignedDataParser(dataField)

    init {
        intParam("app_id", appId)
    }

    override fun parse(json: JSONObject): SignedData = parser.parse(json)

    fun parseResponse(json: JSONObject): SignedData {
        return parse(json)
    }

    private class SignedDataParser(private val dataField: String): JsonParser<SignedData>() {

        override fun parse(json: JSONObject): SignedData {

            val response = json.getJSONObject("response")
            val sign = response.getString("sign")
            // Throws JSONException if either sign or the chosen field is missing from response;
            // nothing is defaulted.
            val data = response.getString(dataField)

            return SignedData(sign, data)
        }
    }

    class SignedData(val sign: String, val data: String)
}
