package com.dalsaza.lite;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.os.IBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountAuthenticatorServiceTest {
    @Test
    public void bindsTheSharedAuthenticatorForItsActionOnly() {
        AccountAuthenticatorService first = Robolectric.setupService(AccountAuthenticatorService.class);
        AccountAuthenticatorService second = Robolectric.setupService(AccountAuthenticatorService.class);
        IBinder binder = first.onBind(new Intent("android.accounts.AccountAuthenticator"));
        assertNotNull(binder);
        assertSame(binder, second.onBind(new Intent("android.accounts.AccountAuthenticator")));
        assertNull(first.onBind(new Intent("other")));
        assertNull(first.onBind(new Intent()));
    }
}
