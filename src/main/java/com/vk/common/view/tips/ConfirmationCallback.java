/*
 * Receives the user's answer to a confirmation: allowed, denied or cancelled.
 */
package com.vk.common.view.tips;

/**
 * The answer to a confirmation that the user is asked for.
 */
public interface ConfirmationCallback {
    void onAllowed();

    void onDenied();

    void onCancelled();
}
