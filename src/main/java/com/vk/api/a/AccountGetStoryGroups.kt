/*
 * Requests the groups the account can post stories to, asking for a fixed set of fields, and turns
 * each entry of response.items into a Group, keeping array order.
 */
package com.vk.api.a

import com.vk.api.base.ApiRequest
import com.dalsaza.lite.api.models.Group
import org.json.JSONObject

class AccountGetStoryGroups: ApiRequest<ArrayList<Group>>("account.getStoryGroups") {

    init {
        param("fields", "start_date,members_count,verified,screen_name,activity,trending,can_upload_story,trending")
    }

    public fun parseGroups(json: JSONObject): ArrayList<Group> {
        val groups = ArrayList<Group>()
        val itemsArr = json.getJSONObject("response").getJSONArray("items")
        itemsArr?.let {
            // Indexing 0 until length means an empty items array yields an empty list rather than
            // an error.
            val groupJsons = (0 until itemsArr.length()).map { itemsArr.getJSONObject(it) }
            for (groupJson in groupJsons) {
                val group = Group(groupJson)
                groups.add(group)
            }
        }
        return groups
    }

    override fun parse(json: JSONObject): ArrayList<Group> {
        return parseGroups(json)
    }

}
