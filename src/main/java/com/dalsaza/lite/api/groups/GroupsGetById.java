/*
 * Asks groups.getById for one community, with members_count requested so that Group can fill
 * membersCount.
 */
package com.dalsaza.lite.api.groups;

import com.dalsaza.lite.api.models.Group;
import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

/**
 * groups.getById: one community with its member count.
 */
public class GroupsGetById extends ApiRequest<Group> {
    public GroupsGetById(int groupId) {
        super("groups.getById");
        param("group_id", groupId);
        param("fields", "members_count");
    }

    @Override
    public Group parse(JSONObject json) throws Exception {
        // Only the first element of the response array is used; an empty array throws.
        return new Group(json.getJSONArray("response").getJSONObject(0));
    }
}
