package com.dalsaza.lite.data;

import com.vk.analytics.eventtracking.VkTracker;
import com.vk.api.friends.FriendsGet;
import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.auth.VKAccountManager;
import com.dalsaza.lite.cache.Cache;

import java.util.ArrayList;
import java.util.List;

/**
 * Reloads the friend list, from the cache first unless forceNetwork is set.
 */
final class Friends$1 implements Runnable {
    final boolean forceNetwork;

    Friends$1(boolean z) {
        this.forceNetwork = z;
    }

    @Override
    public void run() {
        try {
            if (!this.forceNetwork) {
                Friends.log("reload from cache started");
                List<UserProfile> friends = Cache.loadFriends();
                ArrayList lists = Cache.loadFriendLists();
                // An empty cache falls through to the network request.
                if (!friends.isEmpty()) {
                    Friends.log("reloaded from cache");
                    Friends.setFriends((List) friends, lists);
                    return;
                }
            }
            Friends.log("reload from network started");
            new FriendsGet(VKAccountManager.getCurrent().getUid(), false).setCallback(new Friends$1$1(this)).exec();
        } catch (Throwable t) {
            VkTracker.INSTANCE.logException(t);
        } finally {
            // This runs even after an early return or a failure, so a later reload can start.
            Friends.setReloadTask(null);
        }
    }
}
