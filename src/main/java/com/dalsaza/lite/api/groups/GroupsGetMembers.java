/*
 * Builds the groups.getMembers request; ListAPIRequest does the parsing, passing each member
 * through UserProfile.PARSER, and photo_100 is requested so each member comes with a picture.
 */
package com.dalsaza.lite.api.groups;

import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.api.ListAPIRequest;

/**
 * groups.getMembers: a page of a community's members, optionally filtered ("friends", "managers", ...).
 */
public class GroupsGetMembers extends ListAPIRequest<UserProfile> {
    public GroupsGetMembers(int groupId, int offset, int count, String filter) {
        super("groups.getMembers", UserProfile.PARSER);
        param("group_id", groupId);
        param("offset", offset);
        param("count", count);
        param("filter", filter);
        param("fields", "photo_100");
    }
}
