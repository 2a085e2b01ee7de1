/*
 * Every report is posted to the listener's handler, so it is delivered when that handler's looper
 * runs, not during the call. A connection report is dropped if, by then, stop or setListener has
 * replaced the listener it was posted for.
 */
package com.vk.media.recorder.impl;

import android.net.Uri;

/**
 * Stand-in for the live streamer SDK (not served; no camera, encoder or network here): a connection to an
 * rtmp:// address with a host and a stream key reports CONNECTED, then RECORD; any other address reports
 * DISCONNECTED with CONN_FAIL. After stop() nothing is reported. Starting or stopping the capture reports the video, then
 * the audio capture STARTED or STOPPED; starting to record reports the record STARTED.
 */
public class Streamer {
    public enum CONNECTION_STATE { CONNECTED, RECORD, DISCONNECTED }

    public enum STATUS { SUCCESS, CONN_FAIL }

    public enum CAPTURE_STATE { STARTED, STOPPED, FAILED, ENCODER_FAIL }

    public enum RECORD_STATE { STARTED, STOPPED }

    private StreamerListener listener;
    private int lastId;

    public void setListener(StreamerListener listener) {
        this.listener = listener;
    }

    /** Opens a connection to this address and returns its id. */
    public int createConnection(String url) {
        final int id = ++lastId;
        Uri uri = Uri.parse(url);
        boolean valid = "rtmp".equals(uri.getScheme()) && uri.getHost() != null && uri.getPathSegments().size() > 1;
        if (valid) {
            report(id, CONNECTION_STATE.CONNECTED, STATUS.SUCCESS);
            report(id, CONNECTION_STATE.RECORD, STATUS.SUCCESS);
        } else {
            report(id, CONNECTION_STATE.DISCONNECTED, STATUS.CONN_FAIL);
        }
        return id;
    }

    /** Stops streaming; the listener hears nothing more. */
    public void stop() {
        listener = null;
    }

    private void report(final int id, final CONNECTION_STATE state, final STATUS status) {
        final StreamerListener target = listener;
        if (target != null) {
            target.getHandler().post(() -> {
                if (listener == target) {
                    target.onConnectionStateChanged(id, state, status);
                }
            });
        }
    }

    /** Closes this connection: DISCONNECTED with SUCCESS. */
    public void releaseConnection(int id) {
        report(id, CONNECTION_STATE.DISCONNECTED, STATUS.SUCCESS);
    }

    public void startCapture() {
        reportCapture(CAPTURE_STATE.STARTED);
    }

    public void stopCapture() {
        reportCapture(CAPTURE_STATE.STOPPED);
    }

    public void startRecord() {
        final StreamerListener target = listener;
        if (target != null) {
            target.getHandler().post(() -> target.onRecordStateChanged(RECORD_STATE.STARTED));
        }
    }

    private void reportCapture(final CAPTURE_STATE state) {
        final StreamerListener target = listener;
        if (target != null) {
            target.getHandler().post(() -> {
                target.onVideoCaptureStateChanged(state);
                target.onAudioCaptureStateChanged(state);
            });
        }
    }
}
