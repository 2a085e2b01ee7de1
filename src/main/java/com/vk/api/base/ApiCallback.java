/*
 * The pair of methods a request reports to: onSuccess with the parsed result, or onError.
 */
package com.vk.api.base;

import com.vk.api.sdk.exceptions.VKApiExecutionException;

/**
 * Receives the result of a request on the main thread.
 */
public abstract class ApiCallback<T> {
    public abstract void onSuccess(T result);

    /**
     * Failures that are not API errors arrive here too, converted to code 1.
     */
    public abstract void onError(VKApiExecutionException error);
}
