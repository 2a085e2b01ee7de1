package com.vk.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaza.lite.Await;
import com.dalsaza.lite.MainActivity;
import com.vk.api.base.ApiStandIn;
import com.vk.im.ui.fragments.ChatFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioRecorderTest {
    @Rule
    public ApiStandIn api = new ApiStandIn();
    private final AudioRecorder recorder = new AudioRecorder();

    private static void touch(View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private long uploads() {
        return api.server.calls.stream().filter(c -> c.method.equals("docs.getMessagesUploadServer")).count();
    }

    @Test
    public void theChatsVoiceButtonRecordsWhileHeldAndSendsTheUploadWhenLetGo() throws Exception {
        api.answer("docs.getMessagesUploadServer", "{\"response\":{\"upload_url\":\"" + api.server.host() + "/upload\"}}");
        MainActivity chat = Robolectric.buildActivity(MainActivity.class, ChatFragment.builder().setDialogId(2000000001)
                .getIntent(RuntimeEnvironment.getApplication())).setup().visible().get();
        ViewGroup screen = (ViewGroup) ((ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0);
        View voice = screen.getChildAt(1);
        touch(voice, MotionEvent.ACTION_DOWN);
        touch(voice, MotionEvent.ACTION_CANCEL);
        touch(voice, MotionEvent.ACTION_DOWN);
        ShadowSystemClock.advanceBy(Duration.ofMillis(1200));
        touch(voice, MotionEvent.ACTION_UP);
        Await.until(() -> uploads() == 1);
        assertEquals("audio_message", api.lastCall().params.get("type"));
        Thread.sleep(300);
        assertEquals("a cancelled recording is dropped", 1, uploads());
    }

    @Test
    public void sessionsKeepTheSendFlagAndMisuseThrows() {
        List<AudioRecorder.Result> results = new ArrayList<>();
        recorder.startSession("s1", true).subscribe(results::add);
        recorder.finishSession(true, false);
        recorder.endSession("s1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("s1 true voice_s1.m4a", results.get(0).getSession() + " " + results.get(0).getSend() + " " + results.get(0).getFile().getName());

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
