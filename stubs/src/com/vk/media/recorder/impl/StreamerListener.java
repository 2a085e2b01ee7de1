package com.vk.media.recorder.impl;

import android.os.Handler;

/**
 * Stand-in for the live streamer SDK (not served): what a streamer reports, on the listener's handler.
 */
public interface StreamerListener {
    Handler getHandler();

    void onConnectionStateChanged(int id, Streamer.CONNECTION_STATE state, Streamer.STATUS status);

    void onVideoCaptureStateChanged(Streamer.CAPTURE_STATE state);

    void onAudioCaptureStateChanged(Streamer.CAPTURE_STATE state);

    void onRecordStateChanged(Streamer.RECORD_STATE state);
}
