/*
 * Tests the password dialog against the ApiStandIn rule. The positive button stays disabled until
 * all three fields are filled. A matching pair sends account.changePassword and stores the
 * returned token for the same user. A mismatch is caught before any request is sent. A failing
 * request keeps the dialog and the old token. start builds the activity and takes its dialog, and
 * fill sets the three fields by id.
 */
package com.dalsaza.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.TextView;

import com.dalsaza.lite.auth.VKAccountManager;
import com.vk.api.base.ApiStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {
    @Rule
    public ApiStandIn api = new ApiStandIn();

    private ChangePasswordActivity activity;
    private AlertDialog dialog;

    private void start() {
        activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // The dialog is taken as the latest one shown, so start must run before fill or any button
        // lookup.
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void fill(String old, String pass, String confirm) {
        ((TextView) dialog.findViewById(R.id.old_password)).setText(old);
        ((TextView) dialog.findViewById(R.id.new_password)).setText(pass);
        ((TextView) dialog.findViewById(R.id.new_password_confirm)).setText(confirm);
    }

    @Test
    public void okOnceFilledChangesThePasswordAndTakesTheNewToken() throws Exception {
        api.answer("account.changePassword", "{\"response\":{\"token\":\"token2\"}}");
        start();
        Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(ok.isEnabled());
        // An empty confirmation field on its own keeps the button disabled.
        fill("old", "new", "");
        assertFalse(ok.isEnabled());
        fill("old", "new", "new");
        assertTrue(ok.isEnabled());
        ok.performClick();
        // The request completes asynchronously, so the test waits for the activity to finish
        // before it checks the recorded call.
        Await.until(() -> activity.isFinishing());
        assertEquals("old", api.lastCall().params.get("old_password"));
        assertEquals("new", api.lastCall().params.get("new_password"));
        assertEquals("token2", VKAccountManager.getCurrent().getAccessToken());
        assertEquals(1, VKAccountManager.getCurrent().getUid());
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void differentNewPasswordsSendNothingAndAnErrorKeepsTheDialog() throws Exception {
        start();
        fill("old", "new", "other");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("The new passwords differ", ShadowToast.getTextOfLatestToast());
        assertTrue(api.server.calls.isEmpty());
        fill("old", "new", "new");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // This test gives no answer for account.changePassword, so the request fails, and the test
        // waits for the Unknown method error toast.
        Await.until(() -> ShadowToast.getTextOfLatestToast().startsWith("Unknown method"));
        assertFalse(activity.isFinishing());
        assertEquals("token1", VKAccountManager.getCurrent().getAccessToken());
    }
}
