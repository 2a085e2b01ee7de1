/*
 * A static holder of the latest account counters, the notifications count and the unread-message
 * count. The volatile fields make each write visible to every thread. Each value is replaced
 * whole, and the three are not updated together.
 */
package com.dalsaza.lite;

import com.vk.im.engine.models.AccountCounters;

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

    /**
     * It starts as an empty AccountCounters, so getCounters returns null only if null is set.
     */
    private static volatile AccountCounters counters = new AccountCounters();
    private static volatile int unreadMessages;

    public static AccountCounters getCounters() {
        return counters;
    }

    public static void setCounters(AccountCounters value) {
        counters = value;
    }

    public static int getUnreadMessages() {
        return unreadMessages;
    }

    public static void setUnreadMessages(int count) {
        unreadMessages = count;
    }
}
