package me.grishka.appkit.utils;

import android.content.res.Resources;

/**
 * Stand-in for appkit's view helpers (not served): density-independent pixels to pixels.
 */
public class V {
    public static int a(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
