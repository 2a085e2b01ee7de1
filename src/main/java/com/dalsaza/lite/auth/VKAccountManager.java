/*
 * Stores the current account in private SharedPreferences named "account", under the keys "uid"
 * and "access_token". getCurrent builds a new VKAccount from them on every call.
 */
package com.dalsaza.lite.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.vk.core.util.AppContextHolder;

/**
 * Sign-in stand-in: the current account (uid, token) is read from the "account" settings.
 */
public class VKAccountManager {
    private static SharedPreferences prefs() {
        return AppContextHolder.context.getSharedPreferences("account", Context.MODE_PRIVATE);
    }

    public static VKAccount getCurrent() {
        // The defaults 0 and null make an account that was never stored read as signed out.
        return new VKAccount(prefs().getInt("uid", 0), prefs().getString("access_token", null));
    }

    public static void setCurrent(int uid, String accessToken) {
        // apply() writes to disk asynchronously, but the in-memory preferences change at once, so
        // the next getCurrent already sees the new values.
        prefs().edit().putInt("uid", uid).putString("access_token", accessToken).apply();
    }
}
