/*
 * Binds the account authenticator to the system: a bind with the authenticator action gets the
 * binder of one lazily created AuthenticatorImpl, and any other bind gets null.
 */
package com.dalsaza.lite;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AccountAuthenticatorService extends Service {
    /**
     * Static, so every instance of this service shares one authenticator, built with the first
     * service that asked for it as its context.
     */
    private static AuthenticatorImpl authenticator;

    private AuthenticatorImpl getAuthenticator() {
        if (authenticator == null) {
            authenticator = new AuthenticatorImpl(this);
        }
        return authenticator;
    }

    public IBinder onBind(Intent intent) {
        if ("android.accounts.AccountAuthenticator".equals(intent.getAction())) {
            return getAuthenticator().getIBinder();
        }
        return null;
    }
}
