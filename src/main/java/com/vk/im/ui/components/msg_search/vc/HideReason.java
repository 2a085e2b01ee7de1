/*
 * The close button sends CLOSE straight to the search callback.
 */
package com.vk.im.ui.components.msg_search.vc;

/**
 * Why the search closes: the back key, its close button, or a tap on the bottom bar.
 */
public enum HideReason {
    BACK, CLOSE, BOTTOM_BAR
}
