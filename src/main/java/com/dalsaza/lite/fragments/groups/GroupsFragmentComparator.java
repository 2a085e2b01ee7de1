/*
 * Orders Group objects ascending by their order field for the sorted page consumer; the raw
 * Comparator casts both arguments, so anything other than a Group throws ClassCastException.
 */
package com.dalsaza.lite.fragments.groups;

import com.dalsaza.lite.api.models.Group;

import java.util.Comparator;

class GroupsFragmentComparator implements Comparator {
    final GroupsFragment.SortedPageConsumer owner;

    GroupsFragmentComparator(GroupsFragment.SortedPageConsumer owner) {
        this.owner = owner;
    }

    public int compareGroups(Group first, Group second) {
        // Integer.compare avoids subtraction overflow; orders 2 and 5 give a negative result, so 2
        // sorts first.
        return Integer.compare(first.order, second.order);
    }

    @Override
    public int compare(Object first, Object second) {
        return this.compareGroups(((Group)first), ((Group)second));
    }
}
