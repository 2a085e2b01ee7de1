package ru.dalsaza.lite.utils;

import android.graphics.Color;
import android.view.Window;

/**
 * The app's own settings and the window helpers that read them.
 */
public class Prefs {
    /**
     * Colours the navigation bar for the given window flags: black under fullscreen (1024), else left to the theme.
     */
    public static void setNavbarColor(Window window, int flags) {
        if ((flags & 1024) != 0 && (window.getAttributes().flags & 1024) != 0) {
            window.setNavigationBarColor(Color.BLACK);
        }
    }
}
