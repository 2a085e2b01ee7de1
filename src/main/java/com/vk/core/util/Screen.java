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

    /** True on a screen at least 600dp wide at its narrowest. */
    public static boolean isTablet() {
        return AppContextHolder.context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
