/*
 * Every method except the two-string log builds its message with text; d, e, warn and error use
 * the fixed tag, and the log methods use a given one.
 */
package com.dalsaza.lite.utils;

import android.util.Log;

/**
 * The app's log: writes its arguments, joined by spaces, to android.util.Log under one tag; a Throwable is written
 * with its stack trace.
 */
public final class L {
    private static final String TAG = "vk";

    public static void d(Object... args) {
        Log.d(TAG, text(args));
    }

    public static void e(Object... args) {
        Log.e(TAG, text(args));
    }

    public static void warn(Throwable t, Object... args) {
        Log.w(TAG, text(args), t);
    }

    public static void error(Throwable t, Object... args) {
        Log.e(TAG, text(args), t);
    }

    /** Log priorities, by android.util.Log's letters. */
    public enum LogType {
        v, d, i, w, e
    }

    /** Writes [args] under [tag] at [type]'s priority. */
    public static void log(LogType type, String tag, Object... args) {
        // The array follows the enum's order, so the ordinal picks the priority: w, ordinal 3,
        // gives Log.WARN.
        Log.println(new int[]{Log.VERBOSE, Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR}[type.ordinal()], tag, text(args));
    }

    /** Writes [message] under [tag] at debug priority. */
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    private static String text(Object[] args) {
        StringBuilder sb = new StringBuilder();
        for (Object arg : args) {
            // The check is on the text written so far, so an empty first argument adds no space:
            // "" and "x" give "x", while "a" and null give "a null".
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(arg instanceof Throwable ? Log.getStackTraceString((Throwable) arg) : String.valueOf(arg));
        }
        return sb.toString();
    }
}
