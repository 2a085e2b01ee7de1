/*
 * Wraps a player callback in a Runnable that, when run, hands it with the shared PlayerFactory
 * instance to PlayerFactory.handleCallback.
 */
package com.vk.media.player;

import com.vk.media.player.utils.PlayerUtilsCallback;

final class PlayerTask implements Runnable {

    final PlayerUtilsCallback callback;

    PlayerTask(PlayerUtilsCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        PlayerFactory.handleCallback(PlayerFactory.INSTANCE, callback);
    }
}
