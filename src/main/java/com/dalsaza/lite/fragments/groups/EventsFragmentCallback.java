/*
 * Routes a group picked in the EventsFragment adapter: a group listener set on the fragment
 * receives it, and the fragment handles it itself only when no listener is set.
 */
package com.dalsaza.lite.fragments.groups;

import com.dalsaza.lite.api.models.Group;
import com.dalsaza.lite.functions.VoidF1;

class EventsFragmentCallback implements VoidF1<Group> {
    final EventsFragment.Adapter owner;

    EventsFragmentCallback(EventsFragment.Adapter owner) {
        this.owner = owner;
    }

    @Override
    public void invoke(Group group) {
        if(EventsFragment.getGroupListener(this.owner.fragment) != null) {
            EventsFragment.getGroupListener(this.owner.fragment).invoke(group);
            // Returning here keeps the fragment's own handler from also running.
            return;
        }

        this.owner.fragment.onGroupSelected(group);
    }
}
