/*
 * Lists the user's communities (filter "groups") through EventsFragment's paging. Each loaded page
 * first goes to SortedPageConsumer, which sorts it with GroupsFragmentComparator and passes it
 * back through deliver into EventsFragment's normal handling.
 */
package com.dalsaza.lite.fragments.groups;

import com.dalsaza.lite.api.models.Group;

import io.reactivex.functions.Consumer;

import java.util.Collections;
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
        // The page is sorted before it is delivered; the sorting happens inside
        // SortedPageConsumer.
        new SortedPageConsumer(this).accept(groups);
    }

    void deliver(List<Group> groups) {
        // This calls EventsFragment.onLoaded directly, so the page skips the sorting override
        // above and is not sorted a second time.
        super.onLoaded(groups);
    }

    /**
     * Sorts a loaded page of communities by their order and hands it to the fragment.
     */
    static class SortedPageConsumer implements Consumer<List<Group>> {
        final GroupsFragment fragment;

        SortedPageConsumer(GroupsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void accept(List<Group> groups) {
            // The list is sorted in place, within this page only; groups from different pages are
            // never reordered against each other.
            Collections.sort(groups, new GroupsFragmentComparator(this));
            fragment.deliver(groups);
        }
    }
}
