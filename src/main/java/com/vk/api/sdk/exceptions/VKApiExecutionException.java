/*
 * An unchecked exception for a failed API call, so it passes through executeSync and Rx chains
 * without being declared. getCode gives the numeric error code.
 */
package com.vk.api.sdk.exceptions;

/**
 * An API call that failed: the API's error code (1 for an unknown failure) and its message.
 */
public class VKApiExecutionException extends RuntimeException {
    private final int code;

    public VKApiExecutionException(int code, String apiMethod, boolean hasLocalizedMessage, String detailMessage) {
        super(detailMessage);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
