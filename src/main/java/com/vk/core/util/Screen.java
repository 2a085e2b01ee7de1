/*
 * Converts dp to pixels and reports screen size, orientation and tablet class. The no-argument
 * size and density methods read Resources.getSystem(). height(Context), getDisplayHeight and
 * getDisplayWidth read a context's resources instead, and the display ones need AppContextHolder
 * to be set.
 */
package com.vk.core.util;

import android.content.Context;
import android.content.res.Configuration;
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
        // Rounds to the nearest pixel: 10dp at density 2.625 is 26.25, which gives 26.
        return Math.round(dp * density());
    }

    public static float dpToPx(float dp) {
        // Keeps the fraction, for sizes that need sub-pixel precision.
        return dp * density();
    }

    /** The screen's height in pixels. */
    public static int height() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int dp(float dp) {
        return Math.round(dp * density());
    }

    public static int height(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getDisplayHeight() {
        return AppContextHolder.context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getDisplayWidth() {
        return AppContextHolder.context.getResources().getDisplayMetrics().widthPixels;
    }

    /** A screen of 600dp or more on its short side. */
    public static boolean isTablet(Context context) {
        // smallestScreenWidthDp does not change with orientation, so a device gives the same
        // answer when rotated.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isTablet() {
        return isTablet(AppContextHolder.context);
    }

    public static boolean isLandscape(Context context) {
        // With an undefined orientation, both isLandscape and isPortrait return false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /** The screen's width in pixels. */
    public static int width() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
