package com.vk.core.util;

import android.content.res.Resources;

/**
 * The screen's metrics.
 */
public class Screen {
    public static float density() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    /** Density-independent pixels in pixels of this screen. */
    public static int dp(int dp) {
        return Math.round(dp * density());
    }

    public static int dp(float dp) {
        return Math.round(dp * density());
    }
}
