/*
 * A single no-argument action, run directly or posted to the main thread by PlayerFactory.
 */
package com.vk.media.player.utils;

/**
 * Work for the player thread.
 */
public interface PlayerUtilsCallback {
    void run();
}
