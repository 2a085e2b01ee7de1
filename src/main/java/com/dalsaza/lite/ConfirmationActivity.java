/*
 * Shows a yes/no dialog with the text from the "confirm_text" extra and reports the answer through
 * public static flags that other code can read after the activity ends. Positive sets confirmed
 * and dismissed; negative and cancel set dismissed with confirmed false; each then finishes the
 * activity. A local broadcast with action CLOSE_VALIDATION_ACTION, registered in onStart and
 * removed in onDestroy, finishes it from outside. The static noTransition and restoreFullscreen
 * flags must be set before launch and are reset on destroy, so they apply to one showing only.
 */
package com.dalsaza.lite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Window;
import android.view.WindowManager;

import ru.dalsaza.lite.utils.Prefs;

public class ConfirmationActivity extends VKActivity {
    /**
     * Static, so the answer outlives the activity; it keeps its last value until a button or
     * cancel sets it again, and no code here clears it.
     */
    public static boolean confirmed;
    /**
     * Set to true by all three outcomes, so it tells a reader that the dialog was answered or
     * cancelled but not which.
     */
    public static boolean dismissed;
    /**
     * When true, window animations are switched off on both resume and pause by passing 0 for both
     * enter and exit animations.
     */
    public static boolean noTransition;
    public static boolean restoreFullscreen;
    /**
     * Built with the activity and passed to both register and unregister; unregistering needs this
     * same instance.
     */
    private CloseBroadcastReciever closeReceiver = new CloseBroadcastReciever();

    public class CloseBroadcastReciever extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            ConfirmationActivity.this.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new VKAlertDialogBuilder(this).setTitle(2131820990).setMessage(getIntent().getStringExtra("confirm_text")).setPositiveButton(2131823069, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ConfirmationActivity.confirmed = true;
                ConfirmationActivity.dismissed = true;
                ConfirmationActivity.this.finish();
            }
        }).setNegativeButton(2131820820, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ConfirmationActivity.confirmed = false;
                ConfirmationActivity.dismissed = true;
                ConfirmationActivity.this.finish();
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ConfirmationActivity.confirmed = false;
                ConfirmationActivity.dismissed = true;
                ConfirmationActivity.this.finish();
            }
        }).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, not only the first, so the window flags are applied again each
        // time the activity comes back.
        if (restoreFullscreen) {
            applyFullscreen();
        }
        if (noTransition) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (noTransition) {
            overridePendingTransition(0, 0);
        }
    }

    private void applyFullscreen() {
        Window window;
        // isInMultiWindowMode exists only from API 24, so the short-circuit guards older devices.
        // In multi-window the fullscreen flag is cleared rather than set.
        if (Build.VERSION.SDK_INT < 24 || !isInMultiWindowMode()) {
            window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // The navbar step runs in both branches, so it is applied whether fullscreen was set or
        // cleared.
        Prefs.setNavbarColor(window, 1024);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart but removed only in onDestroy, so a close broadcast still finishes
        // the activity while it is stopped.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.closeReceiver, new IntentFilter("CLOSE_VALIDATION_ACTION"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.closeReceiver);
        // Resetting here means that the next confirmation starts with default transitions and no
        // fullscreen unless the caller sets the flags again.
        noTransition = false;
        restoreFullscreen = false;
    }
}
