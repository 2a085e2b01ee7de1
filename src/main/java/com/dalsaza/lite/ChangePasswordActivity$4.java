package com.dalsaza.lite;

import android.widget.Toast;

import com.dalsaza.lite.auth.VKAccountManager;
import com.vk.api.base.ApiCallback;
import com.vk.api.sdk.exceptions.VKApiExecutionException;

/**
 * The answer to the change: the new token goes to the account, a toast tells of it and the screen closes; an error
 * is shown and the dialog stays.
 */
class ChangePasswordActivity$4 extends ApiCallback<String> {
    final ChangePasswordActivity activity;

    ChangePasswordActivity$4(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String token) {
        VKAccountManager.setCurrent(VKAccountManager.getCurrent().getUid(), token);
        activity.runOnUiThread(new ChangePasswordToastRunnable(this));
        activity.finish();
    }

    @Override
    public void onError(VKApiExecutionException error) {
        Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
