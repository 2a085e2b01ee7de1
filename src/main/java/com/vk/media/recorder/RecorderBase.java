/*
 * Base of the recorders: keeps their state, IDLE until a subclass moves it, and the listener they
 * report to, fixed at construction.
 */
package com.vk.media.recorder;

/**
 * A recorder's state, and the listener that hears how recording goes.
 */
public abstract class RecorderBase {
    public enum State {
        IDLE,
        PREPARING,
        PREPARED,
        RECORDING
    }

    public interface Listener {
        void onRecordStarted();

        void onStopped();

        /** A capture failed: 1000 when it failed, 1001 when its encoder did; video tells which capture. */
        void onError(int code, boolean video);
    }

    State state = State.IDLE;
    final Listener listener;

    protected RecorderBase(Listener listener) {
        this.listener = listener;
    }
}
