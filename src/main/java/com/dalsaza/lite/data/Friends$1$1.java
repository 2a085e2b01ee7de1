package com.dalsaza.lite.data;

import com.dalsaza.lite.cache.Cache;
import com.vk.api.base.ApiCallback;
import com.vk.api.friends.FriendsGet;
import com.vk.api.sdk.exceptions.VKApiExecutionException;

/**
 * Takes the friends of the network reload and keeps them in the cache.
 */
final class Friends$1$1 extends ApiCallback<FriendsGet.Result> {
    final Friends$1 reload;

    Friends$1$1(Friends$1 reload) {
        this.reload = reload;
    }

    @Override
    public void onSuccess(FriendsGet.Result result) {
        Friends.log("reloaded from network");
        Friends.setFriends(result.friends, result.lists);
        Cache.saveFriends(result.friends, result.lists);
    }

    @Override
    public void onError(VKApiExecutionException error) {
        Friends.log("reload from network failed: " + error.getMessage());
    }
}
