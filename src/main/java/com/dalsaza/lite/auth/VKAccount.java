/*
 * An immutable pair of user id and access token. isLoggedIn needs both a nonzero uid and a
 * non-null token, so uid 5 with a null token counts as signed out.
 */
package com.dalsaza.lite.auth;

/**
 * The signed-in account: its user id and access token (0 and null when signed out).
 */
public class VKAccount {
    private final int uid;
    private final String accessToken;

    public VKAccount(int uid, String accessToken) {
        this.uid = uid;
        this.accessToken = accessToken;
    }

    public int getUid() {
        return uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public boolean isLoggedIn() {
        return uid != 0 && accessToken != null;
    }
}
