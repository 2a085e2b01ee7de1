package com.dalsaza.lite;

import com.vk.im.engine.models.AccountCounters;

/**
 * The counters the menu shows: the server's, and the unread dialogs from the messaging cache.
 */
public class MenuCountersState {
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
