/*
 * Callback whose two overloads of a deliver either a typed result or a VKApiExecutionException.
 */
package com.vk.api.sdk;

import com.vk.api.sdk.exceptions.VKApiExecutionException;

public interface VKApiCallback<T> {

    void a(T result);

    void a(VKApiExecutionException error);
}
