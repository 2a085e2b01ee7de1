/*
 * Relays streamer events to a RecorderSurface18. Connection changes either trigger its record
 * handling or toggle its connected flag. Video and audio capture changes are stored first and then
 * passed to the start, stop or failure handling. Record starts are forwarded only while the
 * recorder is recording. Failures reset the recorder to IDLE before an error code is reported.
 */
package com.vk.media.recorder;

import android.os.Handler;
import android.util.Log;

import com.vk.media.recorder.impl.Streamer;
import com.vk.media.recorder.impl.StreamerListener;

class StreamerCallbacks implements StreamerListener {

    final RecorderSurface18 recorder;

    StreamerCallbacks(RecorderSurface18 recorder) {
        this.recorder = recorder;
    }

    // Error code reported for a failed capture
    private int captureStateToCode(Streamer.CAPTURE_STATE state) {
        // Only called for failures: FAILED gives 1000 and ENCODER_FAIL gives 1001.
        return state == Streamer.CAPTURE_STATE.FAILED ? 1000 : 1001;
    }

    @Override
    public Handler getHandler() {
        // The handler given to the streamer for this listener comes from the recorder.
        return recorder.handler;
    }

    @Override
    public void onConnectionStateChanged(int id, Streamer.CONNECTION_STATE state, Streamer.STATUS status) {
        Log.d(RecorderSurface18.TAG, "onConnectionStateChanged: " + state + " status: " + status);

        // Connection states other than RECORD, CONNECTED and DISCONNECTED are ignored.
        if (state == Streamer.CONNECTION_STATE.RECORD) {
            recorder.onConnectionRecord();
        } else if (state == Streamer.CONNECTION_STATE.CONNECTED) {
            recorder.setConnected(true);
        } else if (state == Streamer.CONNECTION_STATE.DISCONNECTED) {
            recorder.setConnected(false);
        }
    }

    @Override
    public void onVideoCaptureStateChanged(Streamer.CAPTURE_STATE state) {
        Log.d(RecorderSurface18.TAG, "onVideoCaptureStateChanged: " + state + "("+recorder.state+")");
        // Stored before dispatch so the start and stop handlers see the new video state.
        RecorderSurface18.setVideoCaptureState(recorder, state);

        if (state == Streamer.CAPTURE_STATE.STARTED) {
            RecorderSurface18.onCaptureStarted(recorder);
        } else if (state == Streamer.CAPTURE_STATE.FAILED || state == Streamer.CAPTURE_STATE.ENCODER_FAIL) {
            // Encoder failures and other capture failures get different hooks but share the reset
            // and error report below.
            if (state == Streamer.CAPTURE_STATE.ENCODER_FAIL) {
                recorder.onEncoderFailed();
            } else {
                recorder.onCaptureFailed();
            }
            // The recorder returns to IDLE before the error is reported; the true flag marks the
            // video path, and the audio handler passes false.
            recorder.state = RecorderBase.State.IDLE;
            recorder.onCaptureError(captureStateToCode(state), true);
        } else if (state == Streamer.CAPTURE_STATE.STOPPED) {
            RecorderSurface18.onCaptureStopped(recorder);
        }
    }

    @Override
    public void onRecordStateChanged(Streamer.RECORD_STATE state) {
        Log.d(RecorderSurface18.TAG, "onRecordStateChanged " + state + "(" + recorder.state + ")");
        // A STARTED record event while the recorder is not in RECORDING, or any other record
        // state, is only logged.
        if (state == Streamer.RECORD_STATE.STARTED && recorder.state == RecorderBase.State.RECORDING) {
            recorder.onRecordStarted();
        }
    }

    @Override
    public void onAudioCaptureStateChanged(Streamer.CAPTURE_STATE state) {
        Log.d(RecorderSurface18.TAG, "onAudioCaptureStateChanged: " + state + "("+recorder.state+")");
        RecorderSurface18.setAudioCaptureState(recorder, state);
        if (state == Streamer.CAPTURE_STATE.STARTED) {
            RecorderSurface18.onCaptureStarted(recorder);
        } else if (state == Streamer.CAPTURE_STATE.FAILED || state == Streamer.CAPTURE_STATE.ENCODER_FAIL) {
            if (state == Streamer.CAPTURE_STATE.ENCODER_FAIL) {
                recorder.onEncoderFailed();
            } else {
                recorder.onCaptureFailed();
            }
            recorder.state = RecorderBase.State.IDLE;
            // Same failure handling as video, with false as the flag and FAILED still mapping to
            // 1000.
            recorder.onCaptureError(captureStateToCode(state), false);
        } else if (state == Streamer.CAPTURE_STATE.STOPPED) {
            RecorderSurface18.onCaptureStopped(recorder);
        }
    }
}
