/*
 * Wraps a PowerManager wake lock that is taken as soon as the object is built and held until
 * release() is called.
 */
package com.dalsaza.lite.audio.utils;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the screen on from its creation until release().
 */
public class WakeLockEx {
    private final PowerManager.WakeLock lock;

    @SuppressWarnings("deprecation")
    public WakeLockEx(Context context, String tag) {
        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // ON_AFTER_RELEASE makes the screen stay on a little longer after the lock is released.
        lock = power.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, tag);
        lock.acquire();
    }

    public void release() {
        // Checking isHeld first makes a second release() call do nothing.
        if (lock.isHeld()) lock.release();
    }
}
