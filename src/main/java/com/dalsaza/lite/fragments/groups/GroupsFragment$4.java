package com.dalsaza.lite.fragments.groups;

import com.dalsaza.lite.api.models.Group;

import java.util.Collections;
import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Sorts a loaded page of communities by their order and hands it to the fragment.
 */
class GroupsFragment$4 implements Consumer<List<Group>> {
    final GroupsFragment fragment;

    GroupsFragment$4(GroupsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(List<Group> groups) {
        Collections.sort(groups, new GroupsFragmentComparator(this));
        fragment.deliver(groups);
    }
}
