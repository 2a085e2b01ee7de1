/*
 * Returning false leaves the back press to whoever asked, so it is handled as usual.
 */
package com.vk.navigation;

/**
 * A view or screen that handles back itself: true when it consumed the press.
 */
public interface BackListener {
    boolean onBackPressed();
}
