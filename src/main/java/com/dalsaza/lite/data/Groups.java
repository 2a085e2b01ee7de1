/*
 * Tracks the ids of groups where the user is an admin, in a set guarded by the class lock. Each
 * update adds or removes ids according to the loaded admin flag. Groups missing from an update
 * keep their earlier state.
 */
package com.dalsaza.lite.data;

import com.dalsaza.lite.api.models.Group;

import java.util.HashSet;
import java.util.List;

/**
 * What the app knows of the current user's communities: those that the user manages, as the lists of groups load.
 */
public class Groups {
    private static final HashSet<Integer> admin = new HashSet<>();

    /** Notes the loaded groups' admin state. */
    public static synchronized void update(List<Group> groups) {
        for (Group group : groups) {
            if (group.admin) admin.add(group.id);
            else admin.remove(group.id);
        }
    }

    public static synchronized boolean isGroupAdmin(int gid) {
        // A group never seen in an update counts as not managed.
        return admin.contains(gid);
    }
}
