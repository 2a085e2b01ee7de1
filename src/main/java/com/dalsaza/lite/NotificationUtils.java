/*
 * Cancels the app's notifications by an id that is derived from an enum constant.
 */
package com.dalsaza.lite;

import android.app.NotificationManager;
import android.content.Context;

/**
 * The app's notifications, one id per kind.
 */
public class NotificationUtils {
    public enum Id {
        NewMsg
    }

    /**
     * The id is the constant's ordinal plus one, so NewMsg is id 1. Reordering the enum changes
     * the ids.
     */
    public static void cancel(Context context, Id id) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id.ordinal() + 1);
    }
}
