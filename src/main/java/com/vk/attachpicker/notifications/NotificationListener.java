/*
 * The callback for NotificationCenter posts, which always pass 0 as listId.
 */
package com.vk.attachpicker.notifications;

/**
 * Hears of a value posted under a notification id.
 */
public interface NotificationListener<T> {
    void onNotification(int id, int listId, T value);
}
