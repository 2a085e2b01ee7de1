/*
 * Parses an API reply by taking its "response" object and handing it to
 * AccountParser.parseCounters, turning any JSONException into VKApiIllegalResponseException.
 */
package com.vk.im.engine.internal.api_commands.a

import com.vk.api.sdk.VKApiResponseParser
import com.vk.api.sdk.exceptions.VKApiIllegalResponseException
import com.vk.im.engine.internal.api_parsers.AccountParser
import com.vk.im.engine.models.AccountCounters
import org.json.JSONException
import org.json.JSONObject

internal object AccountCountersParser : VKApiResponseParser<AccountCounters> {

    override fun parse(response: String): AccountCounters {
        try {
            // A body with no "response" object throws JSONException here, and the caller sees an
            // illegal-response error instead.
            val r = JSONObject(response).getJSONObject("response")
            return AccountParser.parseCounters(r)
        } catch (e: JSONException) {
            throw VKApiIllegalResponseException(e)
        }

    }
}
