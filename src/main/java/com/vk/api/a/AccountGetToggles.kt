/*
 * Fetches account.getToggles and turns the toggles and A/B test arrays into maps keyed by each
 * item's id string, together with the version number.
 */
package com.vk.api.a

import com.vk.api.base.ApiRequest
import org.json.JSONArray
import org.json.JSONObject

/**
 * The account's feature toggles and A/B tests, each keyed by its id.
 */
class AccountGetToggles : ApiRequest<ToggleResult>("account.getToggles") {

    override fun parse(json: JSONObject): ToggleResult {
        val response = json.getJSONObject("response")
        // A missing version reads as 0, and a missing array gives an empty map.
        return ToggleResult(response.optInt("version"), byId(response.optJSONArray("toggles")), byId(response.optJSONArray("ab_tests")))
    }

    private fun byId(items: JSONArray?): HashMap<String, JSONObject> {
        val map = HashMap<String, JSONObject>()
        for (i in 0 until (items?.length() ?: 0)) {
            val item = items!!.getJSONObject(i)
            // An item without an id throws. With duplicate ids, the later item replaces the
            // earlier one.
            map[item.getString("id")] = item
        }
        return map
    }
}
