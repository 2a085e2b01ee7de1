package me.grishka.appkit.utils;

import android.content.res.Resources;

/**
 * Stand-in for me.grishka.appkit's view helpers (not served): density-independent pixels.
 */
public class V {
    /** These density-independent pixels in pixels, rounded. */
    public static int a(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
