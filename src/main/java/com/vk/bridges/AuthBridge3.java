package com.vk.bridges;

import com.dalsaza.lite.auth.VKAccountManager;

/**
 * The sign-in state that shared code reads: the account from settings.
 */
public class AuthBridge3 {
    private static final AuthBridge3 INSTANCE = new AuthBridge3();

    public static AuthBridge3 getInstance() {
        return INSTANCE;
    }

    public boolean isAuthorized() {
        return VKAccountManager.getCurrent().isLoggedIn();
    }
}
