/*
 * Base of the app's API callbacks: subclasses supply onSuccess, while every failure is reported
 * the same way, by a toast chosen from the error code.
 */
package com.dalsaza.lite.api;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.dalsaza.lite.R;
import com.vk.api.base.ApiCallback;
import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.core.util.ToastUtils;

/**
 * A callback for a screen's request: an error shows a toast (access denied, code 15, or the generic one).
 */
public abstract class SimpleCallback<T> extends ApiCallback<T> {
    public SimpleCallback(Fragment fragment) {
    }

    public SimpleCallback(Context context) {
    }

    @Override
    public void onError(VKApiExecutionException error) {
        // Only the code is looked at; the error's own message is never shown.
        ToastUtils.show(error.getCode() == 15 ? R.string.err_access : R.string.error);
    }
}
