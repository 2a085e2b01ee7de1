/*
 * Any source other than CACHE refreshes the stored account info before reading it, and the answer
 * always comes from storage.
 */
package com.vk.im.engine.commands.account

import com.vk.api.base.ApiRequest
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.ImEngineCmd
import com.vk.im.engine.models.EntityValue
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.account.AccountInfo
import org.json.JSONObject

/** The account's info from the cache, or fetched (account.getProfileInfo) and stored. */
class AccountInfoGetCmd(private val source: Source) : ImEngineCmd<EntityValue<AccountInfo>> {
    override fun execute(env: ImEnvironment): EntityValue<AccountInfo> {
        if (source != Source.CACHE) {
            val r = ApiRequest<JSONObject>("account.getProfileInfo").executeSync().getJSONObject("response")
            // Writes the current account id into the response as "id" before storing it.
            env.storage.putAccountInfo(AccountInfo(r.put("id", env.uid)))
        }
        return EntityValue(env.storage.getAccountInfo())
    }
}
