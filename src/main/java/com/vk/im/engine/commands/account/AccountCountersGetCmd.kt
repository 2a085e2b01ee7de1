/*
 * Fetches the counters synchronously, then announces them with the command itself as the tag
 * before returning them.
 */
package com.vk.im.engine.commands.account

import com.vk.api.base.ApiRequest
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.ImEngineCmd
import com.vk.im.engine.internal.api_commands.a.AccountCountersParser
import com.vk.im.engine.models.AccountCounters
import org.json.JSONObject

/** The account's counters (account.getCounters), told to the engine's listeners as a value update. */
class AccountCountersGetCmd : ImEngineCmd<AccountCounters> {
    override fun execute(env: ImEnvironment): AccountCounters {
        val counters = object : ApiRequest<AccountCounters>("account.getCounters") {
            // The parser takes text, so the JSON object is turned back into a string first.
            override fun parse(json: JSONObject) = AccountCountersParser.parse(json.toString())
        }.executeSync()
        env.eventHelper.emitValueUpdate(this, counters)
        return counters
    }
}
