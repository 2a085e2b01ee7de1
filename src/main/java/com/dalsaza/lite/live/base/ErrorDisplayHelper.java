/*
 * A static toast helper for failed live requests.
 */
package com.dalsaza.lite.live.base;

import com.dalsaza.lite.R;
import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.core.util.ToastUtils;

/**
 * Shows a failed live request to the user: access errors (code 15) get their own toast, others a generic one.
 */
public final class ErrorDisplayHelper {
    public static void showError(Throwable e) {
        // Any other throwable falls to the generic string, whether it is a non-API failure or an
        // API error with another code, for example 6.
        boolean access = e instanceof VKApiExecutionException && ((VKApiExecutionException) e).getCode() == 15;
        ToastUtils.show(access ? R.string.err_access : R.string.error);
    }
}
