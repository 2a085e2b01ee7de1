package com.dalsaza.lite;

import com.dalsaza.lite.utils.L;
import com.vk.api.base.ApiCallback;
import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.im.engine.models.AccountCounters;

/**
 * Puts the server's counters into the menu state; an error keeps the old ones.
 */
public class CountersCallback extends ApiCallback<AccountCounters> {
    @Override
    public void onSuccess(AccountCounters result) {
        MenuCountersState.setCounters(result);
    }

    @Override
    public void onError(VKApiExecutionException error) {
        L.e("counters", error);
    }
}
