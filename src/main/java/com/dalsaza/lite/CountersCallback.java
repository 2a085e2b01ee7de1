/*
 * Handles the answer to a counters request. onSuccess checks whether the friend-request count
 * changed before it overwrites the stored counters, then saves the counters and the notification
 * count in MenuCountersState, broadcasts and posts to RxBus. onError only logs under the tag
 * "counters".
 */
package com.dalsaza.lite;

import android.content.Context;
import android.content.Intent;

import com.dalsaza.lite.utils.L;
import com.vk.api.base.ApiCallback;
import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.bus.RxBus;
import com.vk.core.util.AppContextHolder;
import com.vk.im.engine.models.AccountCounters;
import com.vk.notifications.CountersUpdatedEvent;

/**
 * Puts the server's counters into the menu state (the notifications count too) and tells the app: COUNTERS_UPDATED,
 * FRIEND_REQUESTS_CHANGED when the friend requests changed, and a {@link CountersUpdatedEvent}. An error keeps the old
 * ones.
 */
public class CountersCallback extends ApiCallback<AccountCounters> {
    @Override
    public void onSuccess(AccountCounters result) {
        // This must run before setCounters, or it would compare the new value with itself. For
        // example, a stored 2 and a new 3 give true, while 0 and 0 give false.
        boolean requestsChanged = result.getFriends() != MenuCountersState.getCounters().getFriends();
        MenuCountersState.setCounters(result);
        MenuCountersState.setNotificationsCount(result.getNotifications());
        Context context = AppContextHolder.context;
        // The broadcasts go through the application context, so no activity has to be alive.
        context.sendBroadcast(new Intent("com.vkontakte.android.COUNTERS_UPDATED"));
        if (requestsChanged) {
            context.sendBroadcast(new Intent("com.vkontakte.android.FRIEND_REQUESTS_CHANGED"));
        }
        // The event carries only the notifications count, not the full counters.
        RxBus.instance().post(new CountersUpdatedEvent(result.getNotifications()));
    }

    @Override
    public void onError(VKApiExecutionException error) {
        L.e("counters", error);
    }
}
