/*
 * Parsers that build engine models from API JSON: profiles and communities into one ProfilesInfo,
 * account counters, and messages.
 */
package com.vk.im.engine.internal.api_parsers

import com.vk.im.engine.models.AccountCounters
import com.vk.im.engine.models.ProfilesInfo
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.users.User
import org.json.JSONArray
import org.json.JSONObject

object ProfilesParser {
    /** The "profiles" and "groups" (under negative ids) of an extended answer. */
    fun parse(json: JSONObject): ProfilesInfo {
        val users = ArrayList<User>()
        json.optJSONArray("profiles")?.let { a -> (0 until a.length()).mapTo(users) { User(a.getJSONObject(it)) } }
        // Each community object is copied through its string form before its id is negated, so the
        // answer's own JSON is left untouched. A community with id 42 is stored as -42, apart from
        // user ids.
        json.optJSONArray("groups")?.let { a ->
            (0 until a.length()).mapTo(users) { User(JSONObject(a.getJSONObject(it).toString()).put("id", -a.getJSONObject(it).getInt("id"))) }
        }
        return ProfilesInfo(users)
    }

    fun parseUsers(array: JSONArray) = ProfilesInfo((0 until array.length()).map { User(array.getJSONObject(it)) })
}

object AccountParser {
    /**
     * A missing counter reads as 0.
     */
    fun parseCounters(json: JSONObject) = AccountCounters(json.optInt("messages"), json.optInt("friends"), json.optInt("notifications"))
}

object MsgApiParser {
    /** A message object; its senders are in [profiles]. */
    fun parse(json: JSONObject, @Suppress("UNUSED_PARAMETER") profiles: ProfilesInfo) = Msg(json)
}
