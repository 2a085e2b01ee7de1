package com.vk.core.util;

/**
 * Times as the API gives them.
 */
public class TimeUtils {
    /** Now, in Unix seconds. */
    public static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }
}
