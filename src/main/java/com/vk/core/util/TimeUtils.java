/*
 * Returns the current time as whole Unix seconds.
 */
package com.vk.core.util;

/**
 * Times as the API gives them: Unix seconds.
 */
public class TimeUtils {
    /** Now, in Unix seconds. */
    public static int now() {
        // Integer division truncates, so 5999 ms becomes 5 s.
        return (int) (System.currentTimeMillis() / 1000);
    }

    public static int currentTime() {
        return now();
    }
}
