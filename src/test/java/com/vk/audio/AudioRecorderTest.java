/*
 * Tests voice messages in two ways: the chat's voice button end to end against ApiServer, and
 * AudioRecorder's session rules on their own. recordInChat opens the sample chat and makes a
 * cancelled touch. It then places a recording file where the next hold will look for it, holds the
 * button for 1.2 s of shadow clock time and lets go. The upload server, docs.save and
 * messages.send calls are checked in the server log, and the chat list is polled for the new
 * message. The session test calls startSession, finishSession, stopSession and endSession in legal
 * and illegal orders.
 */
package com.vk.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaza.lite.Await;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.fragments.messages.dialogs.DialogsFragmentTest;
import com.dalsaza.lite.stubs.ApiServer;
import com.vk.api.base.ApiStandIn;
import com.vk.im.ui.fragments.ChatFragmentTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AudioRecorderTest {
    @Rule
    public ApiStandIn api = new ApiStandIn();
    /**
     * A new recorder per test, since JUnit creates a new instance for each test method.
     */
    private final AudioRecorder recorder = new AudioRecorder();

    private static void touch(View view, int action) {
        // Down time and event time are 0, at point (1, 1); the main looper is drained so the
        // button's handlers run before the next touch.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private long uploads() {
        // Counts recordings that got as far as asking for an upload server.
        return api.server.calls.stream().filter(c -> c.method.equals("docs.getMessagesUploadServer")).count();
    }

    /**
     * A history of one voice message in the chat, answered after sending so the reloaded chat list
     * shows it.
     */
    private static final String VOICE_HISTORY = "{\"response\":{\"count\":1,\"items\":[{\"id\":121,\"date\":1765801000,\"peer_id\":2000000001,"
            + "\"from_id\":1,\"text\":\"\",\"attachments\":[{\"type\":\"audio_message\",\"audio_message\":{\"id\":31,\"owner_id\":1,\"link_mp3\":\"x\"}}]}],"
            + "\"profiles\":[{\"id\":1,\"first_name\":\"Anna\",\"last_name\":\"Lee\"}]}}";

    /** Opens the sample chat, holds the voice button (after a cancelled touch) and lets it go. */
    private MainActivity recordInChat() throws Exception {
        ChatFragmentTest.answerSamples(api, "messages.getConversationsById", "messages.getHistory");
        api.answer("docs.getMessagesUploadServer", "{\"response\":{\"upload_url\":\"" + api.server.host() + "/upload\"}}");
        MainActivity chat = ChatFragmentTest.openChat(api);
        ViewGroup screen = (ViewGroup) ((ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0);
        // The voice button is the second child of the screen's root layout.
        View voice = screen.getChildAt(1);
        touch(voice, MotionEvent.ACTION_DOWN);
        // The cancelled touch must not lead to an upload; the first test checks that only one
        // upload server request is made.
        touch(voice, MotionEvent.ACTION_CANCEL);
        // The microphone writes nothing here: the recording of the next hold is put in place.
        Files.write(new File(chat.getCacheDir(), "voice_2000000001_" + SystemClock.elapsedRealtime() + ".ogg").toPath(), new byte[]{1, 2, 3});
        touch(voice, MotionEvent.ACTION_DOWN);
        ShadowSystemClock.advanceBy(Duration.ofMillis(1200));
        touch(voice, MotionEvent.ACTION_UP);
        return chat;
    }

    @Test
    public void theChatsVoiceButtonRecordsWhileHeldAndSendsTheSavedMessageToTheChatWhenLetGo() throws Exception {
        api.answer("docs.save", "{\"response\":{\"type\":\"audio_message\",\"audio_message\":{\"id\":31,\"owner_id\":1,\"link_mp3\":\"x\"}}}")
                .answer("messages.send", "{\"response\":121}");
        MainActivity chat = recordInChat();
        api.answer("messages.getHistory", VOICE_HISTORY);
        Await.until(() -> api.server.calls.stream().anyMatch(c -> c.method.equals("messages.send")));
        ApiServer.Call save = api.server.calls.stream().filter(c -> c.method.equals("docs.save")).findFirst().get();
        // The file param comes from the upload, and the type marks it as a voice message.
        assertEquals("audio_message 1", save.params.get("type") + " " + save.params.get("file"));
        Map<String, String> send = api.server.calls.stream().filter(c -> c.method.equals("messages.send")).findFirst().get().params;
        // doc1_31 is built from owner_id 1 and id 31 of the saved audio message.
        assertEquals("2000000001 doc1_31", send.get("peer_id") + " " + send.get("attachment"));
        Await.until(() -> DialogsFragmentTest.texts(chat.findViewById(R.id.list)).contains("Anna Lee\nVoice message"));
        // Leaves time for a second upload to appear if the cancelled touch had recorded.
        Thread.sleep(300);
        assertEquals("a cancelled recording is dropped", 1, uploads());
    }

    @Test
    public void aFailedSaveIsToldAndNothingIsSent() throws Exception {
        recordInChat();
        // docs.save has no answer, so the toast shows the server's error message.
        Await.until(() -> "Unknown method passed: docs.save".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, api.server.calls.stream().filter(c -> c.method.equals("messages.send")).count());
    }

    @Test
    public void sessionsKeepTheSendFlagAndMisuseThrows() {
        List<AudioRecorder.Result> results = new ArrayList<>();
        // The Result appears only after endSession and a drained main looper. It carries the
        // session name, the send flag given here and the voice_<session>.m4a file.
        recorder.startSession("s1", true).subscribe(results::add);
        recorder.finishSession(true, false);
        recorder.endSession("s1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("s1 true voice_s1.m4a", results.get(0).getSession() + " " + results.get(0).getSend() + " " + results.get(0).getFile().getName());

        // No session exists yet, so stopping and finishing both throw.
        assertThrows(IllegalStateException.class, recorder::stopSession);
        assertThrows(IllegalStateException.class, () -> recorder.finishSession(true, true));
        recorder.startSession("s1", false);
        // Only one session at a time; ending needs the name the session was started with.
        assertThrows(IllegalStateException.class, () -> recorder.startSession("s2", false));
        assertThrows(IllegalStateException.class, () -> recorder.endSession("s2"));
        recorder.finishSession(false, true);
        // A session can be finished only once.
        assertThrows("the recording is finished", IllegalStateException.class, () -> recorder.finishSession(false, true));
        recorder.stopSession();
        // stopSession ends the recording but not the session, which only endSession frees.
        assertThrows("stopping keeps the session", IllegalStateException.class, () -> recorder.startSession("s2", false));
        recorder.endSession("s1");
        recorder.startSession("s2", false);
    }
}
