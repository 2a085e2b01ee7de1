package com.vk.media.recorder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vk.media.recorder.impl.Streamer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecorderSurface18Test {
    private final List<String> heard = new ArrayList<>();
    private final RecorderBase.Listener listener = new RecorderBase.Listener() {
        public void onRecordStarted() {
            heard.add("started");
        }

        public void onStopped() {
            heard.add("stopped");
        }

        public void onError(int code, boolean video) {
            heard.add("error " + code + " " + video);
        }
    };

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recordsOnceBothCapturesRunAndTheConnectionIsReady() {
        RecorderSurface18 recorder = new RecorderSurface18(new Streamer(), listener);
        recorder.start("rtmp://live.test/app/key");
        idle();
        assertEquals(RecorderBase.State.RECORDING, recorder.state);
        recorder.stop();
        idle();
        assertEquals(RecorderBase.State.IDLE, recorder.state);
        recorder.start("http://live.test/");
        idle();
        assertEquals(RecorderBase.State.PREPARED, recorder.state);
        assertEquals("[started, stopped]", heard.toString());
    }

    @Test
    public void captureFailuresResetAndReportTheirSource() {
        RecorderSurface18 recorder = new RecorderSurface18(new Streamer(), listener);
        StreamerCallbacks callbacks = new StreamerCallbacks(recorder);
        recorder.state = RecorderBase.State.RECORDING;
        callbacks.onVideoCaptureStateChanged(Streamer.CAPTURE_STATE.FAILED);
        assertEquals(RecorderBase.State.IDLE, recorder.state);
        callbacks.onAudioCaptureStateChanged(Streamer.CAPTURE_STATE.ENCODER_FAIL);
        callbacks.onRecordStateChanged(Streamer.RECORD_STATE.STARTED);
        assertEquals("[error 1000 true, error 1001 false]", heard.toString());
    }
}
