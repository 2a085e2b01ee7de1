package com.vk.core.util;

import android.content.Context;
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

    /** As {@link #dp(int)}. */
    public static int b(int dp) {
        return dp(dp);
    }

    public static int height(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getDisplayHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getDisplayWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
