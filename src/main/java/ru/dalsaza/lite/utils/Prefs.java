/*
 * Static helpers over the default shared preferences of the context that AppContextHolder holds,
 * plus a helper for the navigation bar. Every read goes back to the preferences, so nothing is
 * cached.
 */
package ru.dalsaza.lite.utils;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.Window;

import com.vk.core.util.AppContextHolder;

/**
 * The app's own settings and the window helpers that read them.
 */
public class Prefs {
    /**
     * Colours the navigation bar for the given window flags: black under fullscreen (1024), else left to the theme.
     */
    public static void setNavbarColor(Window window, int flags) {
        // The bar turns black only when the bit is set both in the flags passed and in the
        // window's own flags. Otherwise the colour is left untouched.
        if ((flags & 1024) != 0 && (window.getAttributes().flags & 1024) != 0) {
            window.setNavigationBarColor(Color.BLACK);
        }
    }

    /**
     * The language the user picked ("ru", "en", ...), null when none.
     */
    public static String getLocale() {
        return prefs().getString("locale", null);
    }

    /**
     * Whether counts are shown short ("1.2K").
     */
    public static boolean shortinfo() {
        return prefs().getBoolean("shortinfo", true);
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context);
    }
}
