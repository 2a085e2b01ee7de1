/*
 * When run, reads the current state from VoipViewModel.INSTANCE and passes it back into
 * updateState on the same instance.
 */
package com.vk.voip;

final class StateRunnable implements Runnable {
    public static final StateRunnable INSTANCE = new StateRunnable();

    StateRunnable() {
    }

    @Override
    public final void run() {
        VoipViewModel.updateState(VoipViewModel.INSTANCE, VoipViewModel.getState(VoipViewModel.INSTANCE));
    }
}
