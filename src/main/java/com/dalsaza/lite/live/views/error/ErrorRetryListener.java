/*
 * Callback the error view calls when its retry button is tapped.
 */
package com.dalsaza.lite.live.views.error;

public interface ErrorRetryListener {
    void onRetry();
}
