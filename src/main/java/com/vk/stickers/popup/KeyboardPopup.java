/*
 * The sizes are converted from dp to pixels once, when the class is first loaded.
 */
package com.vk.stickers.popup;

import com.vk.core.util.Screen;

/**
 * The stickers keyboard's popup on tablets: its size.
 */
public class KeyboardPopup {
    public static final int WIDTH = Screen.dp(360);
    public static final int HEIGHT = Screen.dp(320);
}
