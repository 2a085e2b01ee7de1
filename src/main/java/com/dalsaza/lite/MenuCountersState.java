package com.dalsaza.lite;

/**
 * The counters the menu shows.
 */
public class MenuCountersState {
    private static volatile int notificationsCount;

    public static int getNotificationsCount() {
        return notificationsCount;
    }

    public static void setNotificationsCount(int count) {
        notificationsCount = count;
    }
}
