/*
 * Tests the confirmation activity, which shows confirm_text in a dialog and reports the outcome
 * through static flags. The positive button sets confirmed and dismissed and finishes the
 * activity. Negative or cancel only set dismissed. A CLOSE_VALIDATION_ACTION local broadcast
 * finishes the activity. restoreFullscreen applies the window flag once. The static flags outlive
 * each test, so start resets them before every activity it builds.
 */
package com.dalsaza.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ConfirmationActivityTest {
    private ActivityController<ConfirmationActivity> controller;

    @Before
    public void start() {
        // Resetting here stops a flag left set by an earlier test or activity from passing an
        // assertion.
        ConfirmationActivity.confirmed = false;
        ConfirmationActivity.dismissed = false;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmationActivity.class).putExtra("confirm_text", "Delete it?");
        controller = Robolectric.buildActivity(ConfirmationActivity.class, intent).setup();
    }

    private AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void showsTheQuestionAndPositiveConfirms() {
        AlertDialog dialog = dialog();
        assertEquals("Delete it?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the click posted before the flags are read.
        ShadowLooper.idleMainLooper();
        assertTrue(ConfirmationActivity.confirmed);
        assertTrue(ConfirmationActivity.dismissed);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void negativeAndCancelOnlyDismiss() {
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(ConfirmationActivity.confirmed);
        assertTrue(ConfirmationActivity.dismissed);
        // A second activity is needed for the cancel path because the first dialog has already
        // been dismissed.
        start();
        ConfirmationActivity.dismissed = false;
        dialog().cancel();
        ShadowLooper.idleMainLooper();
        assertFalse(ConfirmationActivity.confirmed);
        assertTrue(ConfirmationActivity.dismissed);
    }

    @Test
    public void closeBroadcastFinishes() {
        // sendBroadcastSync delivers at once, so no looper idling is needed before the check.
        LocalBroadcastManager.getInstance(controller.get()).sendBroadcastSync(new Intent("CLOSE_VALIDATION_ACTION"));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void restoreFullscreenSetsTheFlagOnResumeOnce() {
        ConfirmationActivity.restoreFullscreen = true;
        start();
        // 1024 is the same window flag bit that Prefs.setNavbarColor checks.
        assertTrue((controller.get().getWindow().getAttributes().flags & 1024) != 0);
        // After a full teardown the static flag must read false, which is how "once" is checked.
        controller.pause().stop().destroy();
        assertFalse(ConfirmationActivity.restoreFullscreen);
    }
}
