/*
 * Switches an activity to sensor-driven orientation on start() and back to an orientation saved at
 * construction on reset(). The started flag only records whether start() or stop() was called
 * last.
 */
package com.dalsaza.lite.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

/**
 * Lets the activity follow the device's rotation while started, and puts back its own orientation on reset().
 */
public class OrientationListener extends OrientationEventListener {
    private final Activity activity;
    private final int originalOrientation;
    private boolean started;

    public OrientationListener(Activity activity) {
        super(activity);
        this.activity = activity;
        // Read once here, so reset() restores the orientation the activity had when this listener
        // was built, not the one in force at start().
        this.originalOrientation = activity.getRequestedOrientation();
    }

    public void start() {
        started = true;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    public void stop() {
        started = false;
    }

    public void reset() {
        activity.setRequestedOrientation(originalOrientation);
    }

    @Override
    public void onOrientationChanged(int orientation) {
    }
}
