package com.vk.attachpicker.notifications;

/**
 * Hears of a value posted under a notification id.
 */
public interface NotificationListener<T> {
    void onNotification(int pos, int listId, T value);
}
