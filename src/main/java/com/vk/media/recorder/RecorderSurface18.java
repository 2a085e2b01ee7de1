/*
 * Keeps the recorder's state in step with asynchronous streamer reports, which come in through the
 * static setters and package-private hooks; a step is taken only when the video and audio captures
 * agree. start must come first: it stores the output and sets PREPARING, which onCaptureStarted
 * needs before it opens a connection. The connection id is also the open flag, zero meaning none,
 * and both releaseConnection and setConnected reset it, so one id is released at most once.
 */
package com.vk.media.recorder;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.vk.media.recorder.impl.Streamer;

/**
 * Records through the streamer: starts the video and audio capture, connects to the output once both run, and
 * records once the connection is ready. Stopping, or losing the connection, releases it and stops the capture; the
 * recorder is idle again when both captures have stopped. The streamer's reports arrive through StreamerCallbacks.
 */
public class RecorderSurface18 extends RecorderBase {
    static final String TAG = "RecorderSurface18";
    final Handler handler = new Handler(Looper.getMainLooper());
    private final Streamer streamer;
    /**
     * Last reported state of each capture, null until reported; both must be STARTED to connect
     * and both STOPPED to go idle.
     */
    private Streamer.CAPTURE_STATE videoCaptureState;
    private Streamer.CAPTURE_STATE audioCaptureState;
    private boolean connected;
    private String output;
    private int connection;

    public RecorderSurface18(Streamer streamer, Listener listener) {
        super(listener);
        this.streamer = streamer;
        streamer.setListener(new StreamerCallbacks(this));
    }

    public void start(String output) {
        this.output = output;
        state = State.PREPARING;
        streamer.startCapture();
    }

    public void stop() {
        releaseConnection();
        streamer.stopCapture();
    }

    static void setVideoCaptureState(RecorderSurface18 recorder, Streamer.CAPTURE_STATE state) {
        recorder.videoCaptureState = state;
    }

    static void setAudioCaptureState(RecorderSurface18 recorder, Streamer.CAPTURE_STATE state) {
        recorder.audioCaptureState = state;
    }

    static void onCaptureStarted(RecorderSurface18 recorder) {
        // Called for each capture's start: the first call finds the other capture not yet STARTED
        // and does nothing, the second connects. State then becomes PREPARED, so a repeated report
        // cannot open a second connection.
        if (recorder.state == State.PREPARING && recorder.videoCaptureState == Streamer.CAPTURE_STATE.STARTED
                && recorder.audioCaptureState == Streamer.CAPTURE_STATE.STARTED) {
            recorder.state = State.PREPARED;
            recorder.connection = recorder.streamer.createConnection(recorder.output);
        }
    }

    static void onCaptureStopped(RecorderSurface18 recorder) {
        // No state check: whenever both captures are STOPPED the recorder returns to IDLE and
        // tells the listener, after an error too.
        if (recorder.videoCaptureState == Streamer.CAPTURE_STATE.STOPPED && recorder.audioCaptureState == Streamer.CAPTURE_STATE.STOPPED) {
            recorder.state = State.IDLE;
            recorder.listener.onStopped();
        }
    }

    void onConnectionRecord() {
        state = State.RECORDING;
        streamer.startRecord();
    }

    /** A connection that drops before it is released is lost: the recorder stops. */
    void setConnected(boolean connected) {
        this.connected = connected;
        // connection is cleared before stop(), so releaseConnection skips the dropped id and only
        // the capture is stopped.
        if (!connected && connection != 0) {
            connection = 0;
            stop();
        }
    }

    void onRecordStarted() {
        listener.onRecordStarted();
    }

    void onCaptureFailed() {
        Log.w(TAG, "capture failed, connected: " + connected);
    }

    void onEncoderFailed() {
        Log.w(TAG, "encoder failed, connected: " + connected);
    }

    void onCaptureError(int code, boolean video) {
        releaseConnection();
        listener.onError(code, video);
    }

    private void releaseConnection() {
        if (connection != 0) {
            streamer.releaseConnection(connection);
            connection = 0;
        }
    }
}
