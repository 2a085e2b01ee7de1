/*
 * Holds one chat event of a broadcast as two immutable strings given by the caller.
 */
package com.vk.dto.live;

/**
 * One event of a broadcast's chat: who wrote and what.
 */
public class LiveEventModel {
    public final String authorName;
    public final String text;

    public LiveEventModel(String authorName, String text) {
        this.authorName = authorName;
        this.text = text;
    }
}
