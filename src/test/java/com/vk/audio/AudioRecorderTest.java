package com.vk.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioRecorderTest {
    private final AudioRecorder recorder = new AudioRecorder();

    @Test
    public void voiceMessageSessionRecordsStopsFinishesAndEnds() {
        List<AudioRecorder.Result> results = new ArrayList<>();
        recorder.startSession("s1", false).subscribe(results::add);
        ShadowSystemClock.advanceBy(Duration.ofMillis(1200));
        recorder.stopSession();
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        recorder.finishSession(true, true);
        recorder.endSession("s1");
        recorder.startSession("s2", true);
        recorder.finishSession(true, false);
        recorder.endSession("s2");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, results.size());
        AudioRecorder.Result first = results.get(0);
        assertEquals("s1 1200 true voice_s1.m4a", first.getSession() + " " + first.getDurationMs() + " " + first.getSend() + " " + first.getFile().getName());
        assertEquals("s2 false", results.get(1).getSession() + " " + results.get(1).getSend());
    }

    @Test
    public void misuseOfTheSessionThrows() {
        assertThrows(IllegalStateException.class, recorder::stopSession);
        assertThrows(IllegalStateException.class, () -> recorder.finishSession(true, true));
        recorder.startSession("s1", false);
        assertThrows(IllegalStateException.class, () -> recorder.startSession("s2", false));
        assertThrows(IllegalStateException.class, () -> recorder.endSession("s2"));
        recorder.finishSession(false, true);
        assertThrows("the recording is finished", IllegalStateException.class, () -> recorder.finishSession(false, true));
        recorder.stopSession();
        assertThrows("stopping keeps the session", IllegalStateException.class, () -> recorder.startSession("s2", false));
        recorder.endSession("s1");
        recorder.startSession("s2", false);
    }
}
