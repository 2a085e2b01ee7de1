/*
 * An account-framework authenticator with one working request, getAuthToken. It copies the
 * requested account's name and type into the answer and adds the access token of
 * VKAccountManager's current account. Every other request throws UnsupportedOperationException,
 * and no token type gets a label.
 */
package com.dalsaza.lite;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;

import com.dalsaza.lite.auth.VKAccountManager;

/**
 * The system account framework's authenticator. Sign-in is a stand-in here (the account comes from settings): a token
 * request answers the signed-in account's token; the other requests are not supported.
 */
public class AuthenticatorImpl extends AbstractAccountAuthenticator {
    public AuthenticatorImpl(Context context) {
        super(context);
    }

    /**
     * The unsupported requests throw UnsupportedOperationException instead of returning a result
     * bundle.
     */
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        throw new UnsupportedOperationException();
    }

    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) {
        throw new UnsupportedOperationException();
    }

    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        throw new UnsupportedOperationException();
    }

    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
        // The token does not depend on account or authTokenType. Only the name and type are taken
        // from the passed account, and the token always comes from VKAccountManager.getCurrent().
        Bundle result = new Bundle();
        result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
        result.putString(AccountManager.KEY_AUTHTOKEN, VKAccountManager.getCurrent().getAccessToken());
        return result;
    }

    public String getAuthTokenLabel(String authTokenType) {
        // Every token type gets a null label.
        return null;
    }

    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
        throw new UnsupportedOperationException();
    }

    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        throw new UnsupportedOperationException();
    }
}
