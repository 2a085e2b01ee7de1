/*
 * Robolectric tests of the authenticator service and its implementation. Binding must hand out one
 * shared binder, and only for the authenticator action. A token request must return the current
 * account's token.
 */
package com.dalsaza.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.dalsaza.lite.auth.VKAccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountAuthenticatorServiceTest {
    @Test
    public void bindsTheSharedAuthenticatorForItsActionOnly() {
        AccountAuthenticatorService first = Robolectric.setupService(AccountAuthenticatorService.class);
        AccountAuthenticatorService second = Robolectric.setupService(AccountAuthenticatorService.class);
        IBinder binder = first.onBind(new Intent("android.accounts.AccountAuthenticator"));
        assertNotNull(binder);
        // Two separately created services return the same binder, so the binder is shared across
        // service instances and not built per service.
        assertSame(binder, second.onBind(new Intent("android.accounts.AccountAuthenticator")));
        assertNull(first.onBind(new Intent("other")));
        assertNull(first.onBind(new Intent()));
    }

    @Test
    public void tokenRequestAnswersTheSignedInAccountsToken() throws Exception {
        VKAccountManager.setCurrent(1, "token1");
        // Only the token is checked here; the other arguments are passed as null or empty.
        Bundle answer = new AuthenticatorImpl(RuntimeEnvironment.getApplication()).getAuthToken(null, new Account("me", "com.dalsaza.lite"), "", null);
        assertEquals("token1", answer.getString(AccountManager.KEY_AUTHTOKEN));
    }
}
