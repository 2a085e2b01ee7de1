/*
 * One shared instance answers whether someone is signed in by asking the account manager on every
 * call, so no answer is kept.
 */
package com.vk.bridges;

import com.dalsaza.lite.auth.VKAccountManager;

/**
 * The sign-in state that shared code reads: the account from settings.
 */
public class AuthBridge {
    private static final AuthBridge INSTANCE = new AuthBridge();

    public static AuthBridge getInstance() {
        return INSTANCE;
    }

    public boolean isAuthorized() {
        return VKAccountManager.getCurrent().isLoggedIn();
    }
}
