package com.dalsaza.lite.fragments.groups;

import com.dalsaza.lite.api.models.Group;

import java.util.List;

/**
 * The current user's communities, each page in the user's own order.
 */
public class GroupsFragment extends EventsFragment {
    @Override
    protected String filter() {
        return "groups";
    }

    @Override
    protected void onLoaded(List<Group> groups) {
        new GroupsFragment$4(this).accept(groups);
    }

    void deliver(List<Group> groups) {
        super.onLoaded(groups);
    }
}
